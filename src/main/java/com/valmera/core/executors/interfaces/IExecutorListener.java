package com.valmera.core.executors.interfaces;

import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

/**
 *	Interface to a listener on the {@link IISeriesExecutor}
 */
public interface IExecutorListener {
	
	/**
	 * The job of the executor is started. 
	 * 
	 * @param submittedJob the job as AS400 object
	 * @param latestJoblog The latest job log if it exists
	 */
	public void jobStarted(Job submittedJob, ArrayList<QueuedMessage> latestJoblog);

	/**
	 * The job of the executor is ended.
	 * 
	 * @param submittedJob the job as AS400 object
	 * @param latestJoblog The latest job log if it exists
	 * @param normalJobEnd Flag to know if the job is really 'ended'
	 */
	public void jobEnded(Job submittedJob, ArrayList<QueuedMessage> latestJoblog, boolean normalJobEnd);
	
	/**
	 * The job of the executor is canceled.
	 * 
	 * @param submittedJob the job as AS400 object
	 * @param latestJoblog The latest job log if it exists
	 */
	public void jobCanceled(Job submittedJob, ArrayList<QueuedMessage> latestJoblog);
	
	/**
	 * The job of the executor has a message waiting.
	 * 
	 * @param submittedJob the job as AS400 object
	 * @param latestJoblog The latest job log if it exists
	 */
	public void jobMSGW(Job submittedJob, ArrayList<QueuedMessage> latestJoblog);
	
	/**
	 * Get the maximum end threshold.
	 * 
	 * @return the maximum end threshold
	 */
	public int getMaximumEndThreshold();

}
