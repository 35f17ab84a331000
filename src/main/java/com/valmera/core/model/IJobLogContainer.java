package com.valmera.core.model;

/**
 * Job Log Container interface.
 * 
 * Only one getJobLogProvider method is defined.
 * 
 */
public interface IJobLogContainer {

	/**
	 * Get Job Log Provider interface. Used to access the Job Log details.
	 * 
	 * @return a Job Log Provider instance. Else null if unavailable.
	 */
	public IJobLogProvider getJobLogProvider();

}
