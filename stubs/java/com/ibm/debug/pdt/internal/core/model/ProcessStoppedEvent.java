// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/**
 * The debugged process stopped.
 */
public class ProcessStoppedEvent extends ProcessEvent
{
	private final int fStoppingThreadId;
	private final ProcessStopInfo fStopInfo;

	public ProcessStoppedEvent(DebuggeeProcess process, int stoppingThreadId, ProcessStopInfo stopInfo)
	{
		super(process);
		fStoppingThreadId = stoppingThreadId;
		fStopInfo = stopInfo;
	}

	public int getStoppingThreadId()
	{
		return fStoppingThreadId;
	}

	public ProcessStopInfo getProcessStopInfo()
	{
		return fStopInfo;
	}
}
