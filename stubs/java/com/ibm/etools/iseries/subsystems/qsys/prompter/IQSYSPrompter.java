// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.prompter;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSPrompter {
	String quote(int type, String text) throws SystemMessageException;
}
