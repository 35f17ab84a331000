// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys;

public class QSYSServiceMessages {
	public static String MSG_LISTRETRIEVAL_FAILED = "The list could not be retrieved from {0}"; //$NON-NLS-1$
}
