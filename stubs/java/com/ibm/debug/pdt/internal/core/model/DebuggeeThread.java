// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDisconnect;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStepFilters;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * A thread of the debugged process.
 */
public abstract class DebuggeeThread extends DebugModelObject implements IThread, IDisconnect, IStepFilters
{
	protected DebuggeeThread(DebugEngine debugEngine)
	{
		super(debugEngine);
	}

	public abstract int getId();

	public abstract Location getLocation();

	public abstract IVariable[] getLocals(StackFrame stackFrame) throws EngineRequestException;

	public abstract IRegisterGroup[] getRegisterGroups() throws DebugException;

	public abstract void addEventListener(IThreadEventListener listener);
}
