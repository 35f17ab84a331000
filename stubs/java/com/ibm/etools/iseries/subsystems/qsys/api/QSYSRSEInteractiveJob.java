// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;

public class QSYSRSEInteractiveJob {
	public QSYSRSEInteractiveJob(IQSYSJob job, IBMiConnection connection) {
	}
}
