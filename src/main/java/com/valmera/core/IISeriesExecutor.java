package com.valmera.core;

import com.ibm.as400.access.AS400Message;

/**
 * Runs a CL command on the IBM i and hands back the messages it sent.
 */
public interface IISeriesExecutor {

	/**
	 * @param command           the CL command.
	 * @param showPrompt        whether the command is prompted before it runs.
	 * @param useUserConnection whether it runs on the user connection rather
	 *                          than the default one.
	 * @return the messages the command sent (for SBMJOB, CPC1221 names the
	 *         submitted job).
	 */
	AS400Message[] executeCommandWithMessages(String command, boolean showPrompt, boolean useUserConnection);
}
