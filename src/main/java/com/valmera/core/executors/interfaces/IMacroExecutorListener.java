package com.valmera.core.executors.interfaces;

import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroJob;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;

/**
 * Listener on job - Executes for macro
 */
public interface IMacroExecutorListener extends IExecutorListener {
	
	/**
	 * The macro is started.
	 * 
	 * @param macroJob
	 */
	public void macroStarted(MacroJob macroJob);

	/**
	 * The macro is failed
	 * 
	 * @param macroInstance The macro itself
	 * @param latestJoblog The latest job log
	 */
	public void macroFailed(MacroInstance macroInstance, ArrayList<QueuedMessage> latestJoblog);

	/**
	 * The macro is changed.
	 * 
	 * @param macroJob
	 * @param latestJoblog The latest job log 
	 */
	public void macroInstanceChanged(MacroJob macroJob, ArrayList<QueuedMessage> latestJoblog);

	/**
	 * The macro waits
	 * 
	 * @param macroJob
	 */
	public void macroInstanceWaits(MacroJob macroJob);

}
