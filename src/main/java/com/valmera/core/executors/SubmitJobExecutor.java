package com.valmera.core.executors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.ibm.as400.access.Job;

import java.util.Hashtable;

/**
 *	Executor to throw commands in AS400 Batch
 *
 */
public class SubmitJobExecutor extends AbstractCommandExecutor{
	
	/**
	 * SubmitJobExecutor constructor
	 */
	public SubmitJobExecutor(String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection, Hashtable<String, String> otherParameters){
		super(command, executor, showPrompt, useUserConnection, otherParameters);
	}
	
	/**
	 * SubmitJobExecutor constructor
	 */
	public SubmitJobExecutor(String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection){
		super(command, executor, showPrompt, useUserConnection);
	}
	
	/**
	 * Get the user and job name
	 */
	@Override
	protected void loadSpecificParameters() {
		// USER is taken from the handler factory's submit user and JOB from the command name.
		// Every entry in parameters becomes one SBMJOB keyword in buildBatchCommand.
		parameters.put("USER", executorHandlerFactory.getSubmitUser()); // $NON-NLS-1$
		parameters.put("JOB", commandName); // $NON-NLS-1$
	}

	/**
	 * Create the SBMJOB command
	 */
	@Override
	protected void buildBatchCommand() {
		final StringBuilder fullCommand = new StringBuilder("SBMJOB "); // $NON-NLS-1$
		fullCommand.append("CMD(").append(
				command.trim()).append(')');
		// Hashtable iteration order is unspecified, so keywords may come out in any order. For
		// example, command "DSPLIB X" with USER U and JOB J gives "SBMJOB CMD(DSPLIB X) USER(U)
		// JOB(J)", or the same with JOB before USER. Values are appended exactly as stored.
		for (final String key : parameters.keySet()) {
			fullCommand.append(' ').append(key).
			append('(').append(parameters.get(key)).append(')');
		}
		batchCommand = fullCommand.toString();
	}
	
	/**
	 * Add a listener for the state of currently submitted job
	 * and register it in the jobs singleton
	 */
	@Override
	protected void doAfterStart() {
		// The job is named after the submitted AS400 job and described by this executor's command
		// text. It is attached as a listener before it is published to the jobs singleton.
		AbstractJob aJob = new AbstractJob(submittedJob, false) {
			
			@Override
			public String getDisplayName() {
				return job.toString();
			}
			
			@Override
			public String getDisplayDetails() {
				return SubmitJobExecutor.this.command;
			}
		};
		addExecutorListener(aJob);
		AbstractJobsSingleton.getInstance().addItem(aJob);
	}

	/**
	 * Releases the submitted job when it waits held on its job queue (submitted
	 * with HOLD(*YES)), so that it runs only once its watchers are registered. A
	 * job that is not held is left as it is; a failure is recorded.
	 */
	protected void releaseJob() {
		try {
			submittedJob.loadInformation(new int[] { Job.JOB_QUEUE_STATUS });
			if (Job.JOB_QUEUE_STATUS_HELD.equals(submittedJob.getStringValue(Job.JOB_QUEUE_STATUS))) {
				submittedJob.release();
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e, 4);
		}
	}
}
