package com.valmera.core.executors.adapters;

import com.valmera.core.executors.interfaces.IMacroExecutorListener;
import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroJob;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

/**
 * Adapter for {@link IMacroExecutorListener}
 */
public abstract class MacroExecutorListener implements IMacroExecutorListener {

	/**
	 * The job callbacks here do nothing, so subclasses override only what they need.
	 */
	@Override
	public void jobStarted(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog) {
		//Nothing to do in this class
	}

	@Override
	public void jobEnded(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog, boolean normalJobEnd) {
		//Nothing to do in this class
	}

	@Override
	public void jobCanceled(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog) {
		//Nothing to do in this class
	}

	@Override
	public void jobMSGW(Job submittedJob,
			ArrayList<QueuedMessage> latestJoblog) {
		//Nothing to do in this class
	}
	
	@Override
	public int getMaximumEndThreshold() {
		// Same default as ExecutorListenerAdapter, but this class does not extend it. Change both
		// together to keep them in step.
		return 10;
	}

	/**
	 * The macro callbacks are empty as well and exist only to satisfy IMacroExecutorListener.
	 */
	@Override
	public void macroStarted(MacroJob macroJob) {
		//Nothing to do in this class
	}

	@Override
	public void macroFailed(MacroInstance macroInstance, ArrayList<QueuedMessage> latestJoblog) {
		//Nothing to do in this class
	}

	@Override
	public void macroInstanceChanged(MacroJob macroJob, ArrayList<QueuedMessage> latestJoblog) {
		//Nothing to do in this class
	}

	@Override
	public void macroInstanceWaits(MacroJob macroJob) {
		//Nothing to do in this class
	}

}
