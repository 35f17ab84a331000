// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/**
 * A thread of the debugged process stopped.
 */
public class ThreadStoppedEvent
{
	private final DebuggeeThread fThread;
	private final ProcessStopInfo fStopInfo;

	public ThreadStoppedEvent(DebuggeeThread thread, ProcessStopInfo stopInfo)
	{
		fThread = thread;
		fStopInfo = stopInfo;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}

	public ProcessStopInfo getStopInfo()
	{
		return fStopInfo;
	}
}
