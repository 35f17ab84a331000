// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread was added to the debugged process.
 */
public class ThreadAddedEvent
{
	private final DebuggeeThread fThread;

	public ThreadAddedEvent(DebuggeeThread thread)
	{
		fThread = thread;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}
}
