/*
 * Base for job watchers that submit a command in batch. The constructor stores the command,
 * derives its name and task name, and fills the parameter table. getJob asks the subclass to build
 * batchCommand, runs it through the executor, and takes the first submitted job found in the
 * returned messages. Parameters are layered: the default JOBQ first, then the subclass's own
 * entries, then the caller's, each later put replacing an earlier value for the same key.
 */
package com.valmera.core.executors;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.IISeriesExecutor;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.Job;

import java.util.Hashtable;

/**
 * Job watcher dedicated to the execution and management of batch commands.
 */
public abstract class AbstractCommandExecutor extends AbstractJobWatcher {

	protected IISeriesExecutor executor;

	protected String batchCommand;
	protected String commandName;
	protected String command;
	protected boolean showPrompt;
	protected boolean useUserConnection;
	protected Hashtable<String, String> parameters = new Hashtable<String, String>();

	protected AS400Message[] sbmJobMessages;

	public AbstractCommandExecutor(String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection) {
		this(command, executor, showPrompt, useUserConnection, null);
	}

	public AbstractCommandExecutor(String command, IISeriesExecutor executor, boolean showPrompt, boolean useUserConnection, Hashtable<String, String> otherParameters) {
		super();
		this.executor = executor;
		this.command = command;
		// extract the name of the command
		commandName = IBMiTools.getCommandName(command);
		this.useUserConnection = useUserConnection;
		this.showPrompt = showPrompt;
		// getTaskName and loadSpecificParameters are called from this constructor, so any override
		// runs before the subclass's own field initializers.
		setName(getTaskName());
		loadParameters(otherParameters);
	}

	protected void loadParameters(Hashtable<String, String> otherParameters) {
		// load the parameters associated with all batch executions.
		String jobQLib = executorHandlerFactory.getSubmitJobQueueLibrary();
		// The library qualifier is added only when non-empty: LIB and Q give "LIB/Q", an empty
		// library gives just "Q".
		if (!StringTools.isEmpty(jobQLib)) {
			jobQLib += "/";
		}
		StringBuilder jobq = new StringBuilder(jobQLib).append(executorHandlerFactory.getSubmitJobQueueName());
		parameters.put("JOBQ", jobq.toString());
		// call load parameters specifically
		loadSpecificParameters();
		// Caller values go in last and so override JOBQ or subclass entries with the same key;
		// null adds nothing.
		if (otherParameters != null) {
			parameters.putAll(otherParameters);
		}
	}

	protected abstract void buildBatchCommand();

	protected abstract void loadSpecificParameters();

	@Override
	protected Job getJob() {
		// buildBatchCommand must assign batchCommand here, before it is passed to the executor.
		buildBatchCommand();
		sbmJobMessages = executor.executeCommandWithMessages(batchCommand, showPrompt, useUserConnection);
		Job[] jobsArray = IBMiTools.findSubmittedJobs(sbmJobMessages);
		Job theJob = null;
		// Only the first job found is kept; with no submitted job, null is returned.
		if (jobsArray.length > 0) {
			theJob = jobsArray[0];
		}
		return theJob;
	}
	
	/**
	 * Stays null until getJob has run.
	 */
	public AS400Message[] getSbmJobMessages() {
		return sbmJobMessages;
	}

	@Override
	protected void giveNameToSubtask() {
		// The "$1" placeholder in the translated text is replaced by the command name.
		executorHandler.subTask(translate("CommandExecutor.submitting").replace("$1", commandName));
	}

	/**
	 * The translation key is "Command." + command name + ".taskname".
	 */
	protected String getTaskName() {
		// determine the name associated with the executed task
		return translate("Command." + commandName + ".taskname");
	}

	public String getBatchCommand() {
		return batchCommand;
	}

}
