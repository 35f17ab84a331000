// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.interfaces;

public class ISeriesFileOverrideInformation {
	private String fileUsed;
	private String libraryUsed;
	private String memberUsed;
	private String overrideType;

	public String getFileUsed() {
		return fileUsed;
	}

	public void setFileUsed(String fileUsed) {
		this.fileUsed = fileUsed;
	}

	public void setLibraryUsed(String libraryUsed) {
		this.libraryUsed = libraryUsed;
	}

	public void setMemberUsed(String memberUsed) {
		this.memberUsed = memberUsed;
	}

	public void setOverrideType(String overrideType) {
		this.overrideType = overrideType;
	}
}
