// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The engine detached from the debugged process.
 */
public class ProcessDetachedEvent extends ProcessEvent
{
	public ProcessDetachedEvent(DebuggeeProcess process)
	{
		super(process);
	}
}
