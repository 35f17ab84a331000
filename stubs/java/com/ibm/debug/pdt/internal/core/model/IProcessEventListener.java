// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listens to the events of the debugged process.
 */
public interface IProcessEventListener
{
	void moduleAdded(ModuleAddedEvent event);

	void breakpointAdded(BreakpointAddedEvent event);

	void processStopped(ProcessStoppedEvent event);

	void processEnded(ProcessEndedEvent event);

	void processDetached(ProcessDetachedEvent event);

	void threadAdded(ThreadAddedEvent event);

	void expressionAdded(ExpressionAddedEvent event);

	void programOutput(ProcessPgmOutput event);

	void programError(ProcessPgmError event);
}
