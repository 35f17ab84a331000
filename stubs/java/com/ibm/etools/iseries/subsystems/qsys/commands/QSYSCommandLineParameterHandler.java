// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.commands;

/**
 * No command line parameters are given here, so none is substituted.
 */
public class QSYSCommandLineParameterHandler {
	public static boolean isRequiredToProcessParameters() {
		return false;
	}

	public static String processParameters(String command) {
		return command;
	}

	public static void clearParameterUsed() {
	}
}
