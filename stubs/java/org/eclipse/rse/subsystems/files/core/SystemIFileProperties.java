// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.subsystems.files.core;

import org.eclipse.core.resources.IResource;

/**
 * The host IDE keeps these properties on the downloaded file; here none is kept.
 */
public class SystemIFileProperties {
	public SystemIFileProperties(IResource file) {
	}

	public boolean getBIDILogical() {
		return false;
	}

	public void setBIDILogical(boolean logical) {
	}

	public String getRemoteFileSubSystem() {
		return null;
	}

	public void setRemoteFileSubSystem(String subSystemId) {
	}

	public void setDownloadFileTimeStamp(long timeStamp) {
	}

	public void setRecordLength(int recordLength) {
	}
}
