// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSMessageFile extends IQSYSObject {
	IQSYSMessageDescription getMessageDescription(String messageId, IProgressMonitor monitor, boolean checkCache)
			throws SystemMessageException, InterruptedException;
}
