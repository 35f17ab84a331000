// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.commands;

public class QSYSCommandResources {
	public static String MSG_CMD_NO_INTJOB = "No interactive job is associated with {0}"; //$NON-NLS-1$
	public static String MSG_CMD_NO_INTJOB_DETAILS = ""; //$NON-NLS-1$
	public static String RESID_COMMUNICATIONS_USRPRF = "*USRPRF"; //$NON-NLS-1$
}
