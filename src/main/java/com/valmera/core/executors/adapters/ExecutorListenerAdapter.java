/*
 * Supplies empty bodies for every IExecutorListener callback, so a subclass overrides only the job
 * events it cares about.
 */
package com.valmera.core.executors.adapters;

import com.valmera.core.executors.interfaces.IExecutorListener;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

/**
 * Default implementation of {@link IExecutorListener}
 */
public abstract class ExecutorListenerAdapter implements IExecutorListener {

	@Override
	public void jobStarted(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog) {
		//nothing
	}

	@Override
	public void jobEnded(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog, boolean normalJobEnd) {
		//nothing
	}

	@Override
	public void jobCanceled(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog) {
		//nothing
	}

	@Override
	public void jobMSGW(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog) {
		//nothing		
	}

	/**
	 * This is the one callback with a result: a subclass that does not override it reports a fixed
	 * threshold of 10.
	 */
	@Override
	public int getMaximumEndThreshold() {
		return 10;
	}

}
