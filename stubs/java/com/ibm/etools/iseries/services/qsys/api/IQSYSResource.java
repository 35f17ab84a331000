// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys.api;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSResource {
	String getName();

	void setName(String name);

	String getLibrary();

	String getType();

	void setType(String type);

	void setDescription(String description);

	String getAbsoluteName();

	IQSYSResource getParent() throws SystemMessageException, InterruptedException;
}
