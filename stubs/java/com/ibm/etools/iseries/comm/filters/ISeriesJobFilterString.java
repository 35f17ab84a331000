// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesJobFilterString extends ISeriesAbstractFilterString {
	private String name;
	private String user;
	private String number;

	public void setName(String name) {
		this.name = name;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The qualified job name number/user/name.
	 */
	public String toString() {
		return number + "/" + user + "/" + name; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
