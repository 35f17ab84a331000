// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The debugged process ended.
 */
public class ProcessEndedEvent extends ProcessEvent
{
	public ProcessEndedEvent(DebuggeeProcess process)
	{
		super(process);
	}
}
