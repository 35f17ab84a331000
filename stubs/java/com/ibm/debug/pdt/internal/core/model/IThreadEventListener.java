// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listens to the events of a thread.
 */
public interface IThreadEventListener
{
	void threadStopped(ThreadStoppedEvent event);

	void threadEnded(ThreadEndedEvent event);

	void threadChanged(ThreadChangedEvent event);

	void expressionLocalAdded(ExpressionAddedEvent event);
}
