// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys.internal;

import com.ibm.as400.access.AS400;

/**
 * The callback check runs a host program of the host IDE, which is not here; it reports 0.
 */
public class RSEUtilWrapper {
	public RSEUtilWrapper(AS400 system) {
	}

	public int checkHostCallback(String clientHostname, int port, int timeout) {
		return 0;
	}
}
