package com.valmera.core.model.macros;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.model.JobLogMessages;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

/**
 * A run of a macro command: the command with its parameters, the job it runs
 * in and the instance number the macro gave itself when it started. The macro
 * tells its start with message MSG1463, whose text ends with the instance
 * number.
 */
public class MacroInstance extends MacroCommand {

	/** The message a macro sends to its job log when its instance starts. */
	public static final String MSG_INSTANCE_STARTED = "MSG1463"; //$NON-NLS-1$

	protected String text;
	protected String parameters;
	protected Job instanceJob;
	protected int instance;
	protected boolean running;

	/**
	 * @param commandLibrary the library of the macro command, or *LIBL.
	 * @param name           its name.
	 * @param type           its type.
	 * @param text           its text.
	 * @param parameters     its parameters, as they follow the command name
	 *                       ("KWD(value) ..."), may be empty.
	 */
	public MacroInstance(String commandLibrary, String name, String type, String text, String parameters) {
		super(commandLibrary, name, type);
		this.text = text;
		this.parameters = parameters;
	}

	public String getText() {
		return text;
	}

	/**
	 * @param library the library the macro command is in.
	 */
	public void setLibrary(String library) {
		this.commandLibrary = library;
	}

	/**
	 * @return the qualified command: LIBRARY/NAME.
	 */
	public String getCommand() {
		return commandLibrary.trim() + "/" + name.trim(); //$NON-NLS-1$
	}

	/**
	 * @return the qualified command with its parameters.
	 */
	public String getFullCommand() {
		return (getCommand() + " " + (parameters == null ? "" : parameters.trim())).trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getLabel() {
		return name.trim() + " - " + text; //$NON-NLS-1$
	}

	/**
	 * @return the job the instance runs in, null before it is linked.
	 */
	public Job getInstanceJob() {
		return instanceJob;
	}

	/**
	 * @return the instance number, 0 before the instance is linked to its job.
	 */
	public int getInstance() {
		return instance;
	}

	/**
	 * @return true while the instance runs (as last reloaded).
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Links this instance to the job that runs it: the instance number is read
	 * from the job's MSG1463 message.
	 * 
	 * @param job the job.
	 * @return true when the job log holds the start of the instance; a failure to
	 *         read it is recorded and gives false.
	 */
	public boolean setInstanceJob(Job job) {
		try {
			ArrayList<QueuedMessage> log = new ArrayList<QueuedMessage>();
			JobLogMessages.fillJoblogMessages(log, job.getJobLog());
			for (QueuedMessage message : log) {
				if (MSG_INSTANCE_STARTED.equals(message.getID())) {
					String[] words = message.getText().trim().split("\\D+"); //$NON-NLS-1$
					if (words.length > 0 && !words[words.length - 1].isEmpty()) {
						instanceJob = job;
						instance = Integer.parseInt(words[words.length - 1]);
						running = true;
						return true;
					}
				}
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}

	/**
	 * Reads again whether the instance runs: it runs while its job is active.
	 * 
	 * @param force whether a linked instance is read even when it is known to
	 *              have ended.
	 * @return true when the state changed.
	 */
	public boolean reloadInstance(boolean force) {
		if (instanceJob == null || (!running && !force)) {
			return false;
		}
		boolean wasRunning = running;
		try {
			instanceJob.loadInformation(new int[] { Job.JOB_STATUS });
			running = "*ACTIVE".equals(instanceJob.getStatus()); //$NON-NLS-1$
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			running = false;
		}
		return wasRunning != running;
	}
}
