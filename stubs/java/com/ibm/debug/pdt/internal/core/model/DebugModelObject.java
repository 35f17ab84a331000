// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Base of the objects of the debug model: each belongs to a debug engine.
 */
public abstract class DebugModelObject implements IDebugElement
{
	private final DebugEngine fDebugEngine;

	protected DebugModelObject(DebugEngine debugEngine)
	{
		fDebugEngine = debugEngine;
	}

	public DebugEngine getDebugEngine()
	{
		return fDebugEngine;
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fDebugEngine.getEngineSession();
	}

	/**
	 * Release what the object holds of the engine.
	 */
	protected abstract void doCleanupDetails();

	public boolean haveDoneCleanup()
	{
		return false;
	}

	public String getLabel()
	{
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getModelIdentifier()
	{
		return "com.ibm.debug.pdt.core"; //$NON-NLS-1$
	}

	/**
	 * @return Null: the debug targets are the debug UI's.
	 */
	@Override
	public IDebugTarget getDebugTarget()
	{
		return null;
	}

	@Override
	public ILaunch getLaunch()
	{
		return null;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}
}
