package com.valmera.core.executors.interfaces;

import com.valmera.core.executors.AbstractJobWatcher;

/**
 * Makes the handlers of the job watchers, and gives the settings of the jobs
 * they submit.
 */
public interface IExecutorHandlerFactory {

	public IExecutorHandler createNewHandler(AbstractJobWatcher watcher);

	/**
	 * @return the library of the job queue of the submitted jobs; empty for the
	 *         library list.
	 */
	public String getSubmitJobQueueLibrary();

	/**
	 * @return the job queue of the submitted jobs.
	 */
	public String getSubmitJobQueueName();

	/**
	 * @return the user profile the submitted jobs run under.
	 */
	public String getSubmitUser();

	/**
	 * @return true when the service providers are started for a remote debugger.
	 */
	public boolean isDebugRemoteServiceProviders();
}
