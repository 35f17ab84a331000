// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * An event of the debugged process.
 */
public class ProcessEvent
{
	private final DebuggeeProcess fProcess;

	public ProcessEvent(DebuggeeProcess process)
	{
		fProcess = process;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}
}
