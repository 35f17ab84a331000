// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The job ticket settings of the host IDE have no defaults to set here.
 */
public class JobTicketManager {
	public static void initDefaults(IPreferenceStore store) {
	}
}
