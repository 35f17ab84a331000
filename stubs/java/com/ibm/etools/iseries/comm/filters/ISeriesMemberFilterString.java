// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesMemberFilterString extends ISeriesAbstractFilterString {
	private String file;
	private String member;
	private String[] memberTypes;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String[] getMemberTypeArray() {
		return memberTypes;
	}

	public void setMemberTypes(String[] memberTypes) {
		this.memberTypes = memberTypes;
	}

	public String toString() {
		String types = memberTypes == null ? "*" : String.join(" ", memberTypes); //$NON-NLS-1$ //$NON-NLS-2$
		return getLibrary() + "/" + file + "(" + member + ") MBRTYPE(" + types + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
