package com.valmera.core.model;

/**
 * Job Log Provider interface.
 * 
 * Only one getJobLog method is defined.
 * 
 */
public interface IJobLogProvider {

	/**
	 * Get a Job Log instance containing every Job Log information provided by
	 * the iSeries in live.
	 * 
	 * @return A Job Log instance. Else null if unavailable.
	 */
	public JobLogMessage getJobLog();

}
