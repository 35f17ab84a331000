// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint set in the engine.
 */
public class Breakpoint
{
	private final DebugEngine fDebugEngine;
	private final int fId;

	public Breakpoint(DebugEngine debugEngine, int id)
	{
		fDebugEngine = debugEngine;
		fId = id;
	}

	public DebugEngine getDebugEngine()
	{
		return fDebugEngine;
	}

	public int getId()
	{
		return fId;
	}

	/**
	 * @return Null: the properties of a breakpoint are the engine's.
	 */
	public Object getProperty(int key)
	{
		return null;
	}

	/**
	 * Remove the breakpoint from the engine; there is none here.
	 */
	public void remove() throws EngineRequestException
	{
	}
}
