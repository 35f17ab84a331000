// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSSaveFile;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Save-file transfer is the host IDE's; here nothing is transferred.
 */
public class SaveFileTransfer {
	public SaveFileTransfer(IBMiConnection connection) {
	}

	public void uploadSavf(String localFile, String library, String saveFile) throws SystemMessageException {
	}

	public void uploadSavf(String localFile, String asp, String library, String saveFile) throws SystemMessageException {
	}

	public void downloadSavf(String localFile, IQSYSSaveFile saveFile, boolean overwrite, IProgressMonitor monitor)
			throws SystemMessageException {
	}

	public void downloadSavf(String localFile, String asp, IQSYSSaveFile saveFile, boolean overwrite,
			IProgressMonitor monitor) throws SystemMessageException {
	}
}
