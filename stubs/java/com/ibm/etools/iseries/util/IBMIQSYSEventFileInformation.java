// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.util;

import com.ibm.as400.access.AS400;

/**
 * The host IDE's event-file information kept in the job's local data area; here nothing is kept.
 */
public class IBMIQSYSEventFileInformation {
	public IBMIQSYSEventFileInformation(AS400 system, String commandString, String eventFileMemberName) {
	}

	public void writeLDA(String compileString, String memberName) {
	}

	public boolean readLDA() {
		return false;
	}

	public String getEventFileLibraryName() {
		return null;
	}

	public String getEventFileName() {
		return null;
	}

	public String getEventFileMemberName() {
		return null;
	}

	public String getEventsFileName() {
		return null;
	}

	public void setEventFile(String path) {
	}
}
