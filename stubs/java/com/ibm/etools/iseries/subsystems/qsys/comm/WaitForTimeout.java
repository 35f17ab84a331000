// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.comm;

import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

/**
 * The host IDE's watchdog that warns of a slow host; here the thread ends at once.
 */
public class WaitForTimeout extends Thread {
	public WaitForTimeout(boolean quiet, QSYSObjectSubSystem subSystem, int waitTime) {
	}

	public void setDone(boolean done) {
	}
}
