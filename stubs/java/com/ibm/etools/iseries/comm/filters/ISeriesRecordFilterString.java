// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesRecordFilterString extends ISeriesAbstractFilterString {
	private String file;
	private String record;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String toString() {
		return getLibrary() + "/" + file + " RCDNAME(" + record + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
