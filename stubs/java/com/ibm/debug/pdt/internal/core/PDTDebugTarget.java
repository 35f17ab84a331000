// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

/**
 * The debug target of the debug core plug-in. What it supports depends on its engine; this
 * stand-in supports none of it.
 */
public abstract class PDTDebugTarget implements IPDTDebugTarget
{
	public EPDC_EngineSession getEngineSession()
	{
		return getDebugEngine() == null ? null : getDebugEngine().getEngineSession();
	}

	public boolean supportsCommandLog()
	{
		return false;
	}

	public boolean supportsHiddenCommandLog()
	{
		return false;
	}

	public boolean supportsProgramIO()
	{
		return false;
	}

	public boolean supportsRegisters()
	{
		return false;
	}
}
