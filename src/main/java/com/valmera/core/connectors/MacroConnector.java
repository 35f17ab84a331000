package com.valmera.core.connectors;

import com.ibm.as400.access.Job;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the macro jobs this client started and answers for: while a job is
 * registered, its requests (its interruptions) are served here.
 */
public class MacroConnector extends ArcadConnector {

	private final Map<String, Boolean> macroJobs = new LinkedHashMap<String, Boolean>();

	public MacroConnector() {
		super();
	}

	private static String key(Job job) {
		return job.getNumber() + "/" + job.getUser() + "/" + job.getName(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param job           a macro job this client started.
	 * @param isInteractive whether the user answers its requests.
	 */
	public synchronized void registerRDiMacroJob(Job job, boolean isInteractive) {
		macroJobs.put(key(job), Boolean.valueOf(isInteractive));
	}

	/**
	 * @param job a macro job that ended.
	 */
	public synchronized void unregisterRDiMacroJob(Job job) {
		macroJobs.remove(key(job));
	}
}
