package com.valmera.iunit.rdi.core.executors;

import com.valmera.core.IISeriesExecutor;
import com.valmera.core.executors.AbstractCommandExecutor;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.valmera.iunit.rdi.core.Activator;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class submits a command as a batch job (SBMJOB) and registers the submitted job.
 */
public class IUnitJobExecuter extends AbstractCommandExecutor {

	/** Constructor */
	public IUnitJobExecuter(String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection, Hashtable<String, String> otherParameters) {
		super(command, executor, showPrompt, useUserConnection, otherParameters);
	}

	/** Constructor */
	public IUnitJobExecuter(String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection) {
		super(command, executor, showPrompt, useUserConnection);
	}

	/** This method initializes the specific parameters for job execution */
	@Override
	protected void loadSpecificParameters() {
		// Each entry becomes a SBMJOB keyword in buildBatchCommand. The submitted job takes the
		// command name.
		parameters.put("USER", executorHandlerFactory.getSubmitUser());
		parameters.put("JOB", commandName);
	}

	/** This method builds the command according to the job executor */
	@Override
	protected void buildBatchCommand() {
		// A command " CALL PGM(X) " with USER(U) and JOB(N) gives "SBMJOB CMD(CALL PGM(X)) USER(U)
		// JOB(N)". Keyword order follows the map's key iteration, and values are appended without
		// quoting.
		StringBuilder fullCommand = new StringBuilder("SBMJOB ");
		fullCommand.append("CMD(").append(command.trim()).append(')');

		Iterator<?> iterator = parameters.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			fullCommand.append(' ').append(key).append('(').append(parameters.get(key)).append(')');
		}
		this.batchCommand = fullCommand.toString();
	}

	/** This method is called when the job has been started on iSeries; it registers the submitted job */
	@Override
	protected void doAfterStart() {
		// Wraps the submitted job so it is listed in the jobs singleton and registered as a
		// listener of this executor. It shows the job and the unsubmitted command.
		AbstractJob aJob = new AbstractJob(submittedJob, false) {

			@Override
			public String getDisplayName() {
				return job.toString();
			}

			@Override
			public String getDisplayDetails() {
				return IUnitJobExecuter.this.command;
			}
		};
		addExecutorListener(aJob);
		AbstractJobsSingleton.getInstance().addItem(aJob);
	}

	/**
	 * Returns the resource string for the given key; the parameters are not used.
	 */
	@Override
	protected String translate(String key, Object... parameters) {
		return Activator.getResourceString(key);
	}
}
