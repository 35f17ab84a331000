// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSMember extends IQSYSResource {
	String getFile();

	String getFullName();

	int getNumberOfRecords();

	boolean exists() throws SystemMessageException, InterruptedException;
}
