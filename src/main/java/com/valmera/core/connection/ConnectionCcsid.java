package com.valmera.core.connection;

/**
 * The CCSID a connection works in.
 */
public class ConnectionCcsid {

	private final Ccsid ccsid;

	/**
	 * @param ccsid the CCSID number, as text.
	 */
	public ConnectionCcsid(String ccsid) {
		this.ccsid = new Ccsid(ccsid == null ? "" : ccsid.trim(), "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public Ccsid getCcsid() {
		return ccsid;
	}
}
