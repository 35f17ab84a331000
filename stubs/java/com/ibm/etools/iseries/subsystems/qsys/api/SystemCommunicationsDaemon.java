// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * The daemon that takes calls from host jobs is the host IDE's; here it does not run.
 */
public class SystemCommunicationsDaemon {
	private static final SystemCommunicationsDaemon instance = new SystemCommunicationsDaemon();

	public static SystemCommunicationsDaemon getInstance() {
		return instance;
	}

	public boolean isRunning() {
		return false;
	}

	public void startDaemon() {
	}
}
