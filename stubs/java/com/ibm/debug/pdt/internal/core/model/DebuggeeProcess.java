// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The process a debug engine debugs.
 */
public class DebuggeeProcess
{
	private final DebugEngine fDebugEngine;

	public DebuggeeProcess(DebugEngine debugEngine)
	{
		fDebugEngine = debugEngine;
	}

	public DebugEngine getDebugEngine()
	{
		return fDebugEngine;
	}

	/**
	 * @return Null: the threads are the engine's.
	 */
	public DebuggeeThread getThread(int id)
	{
		return null;
	}

	/**
	 * @return Null: the breakpoints are the engine's.
	 */
	public Breakpoint getBreakpoint(int id)
	{
		return null;
	}

	/**
	 * Tell the debug UI that the process ended; there is none here.
	 */
	public void fireTerminateEvent() throws EngineRequestException
	{
	}
}
