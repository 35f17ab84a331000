// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.connectorservice;

import org.eclipse.rse.core.model.IRSECallback;

/**
 * The connect here runs on the caller's thread, so it is complete before anyone waits.
 */
public class RSECallbackListener implements IRSECallback {
	public void waitToComplete() {
	}
}
