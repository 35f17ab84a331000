// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesFieldFilterString extends ISeriesAbstractFilterString {
	private String file;
	private String record;
	private String field;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String toString() {
		return getLibrary() + "/" + file + " RCDNAME(" + record + ") FLDNAME(" + field + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
