package com.valmera.core.executors.interfaces;

/**
 * Runs a job watcher and follows its progress: the watcher reports its steps
 * here, and asks whether the user cancelled it.
 */
public interface IExecutorHandler {

	/**
	 * Starts the watcher, on a thread of its own.
	 */
	public void schedule();

	public void beginTask(String name, int totalWork);

	public void subTask(String name);

	public void worked(int work);

	public void done();

	/**
	 * @return true once the execution was cancelled.
	 */
	public boolean isCanceled();

	/**
	 * Cancels the execution: the watcher stops at its next check.
	 */
	public void doCancel();

	/**
	 * @return true when this handler can answer the interruptions of a macro
	 *         (its requests for a reply).
	 */
	public boolean canHandleInterruptions();
}
