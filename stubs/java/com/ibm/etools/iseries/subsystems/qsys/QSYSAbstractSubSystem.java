// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public abstract class QSYSAbstractSubSystem extends SubSystem {
	protected QSYSAbstractSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	/**
	 * Connects when not connected; a failed connect is reported as RSEG1056.
	 */
	public void verifyConnected(IProgressMonitor monitor, boolean promptForPassword) throws SystemMessageException {
		if (isConnected()) {
			return;
		}
		try {
			connect(false, null);
		} catch (Exception e) {
			String msgText = NLS.bind(CommonMessages.MSG_CONNECT_FAILED, getHostAliasName());
			throw new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
					"RSEG1056", IStatus.ERROR, msgText, e.getMessage())); //$NON-NLS-1$
		}
	}

	/**
	 * The failed listing is given back as an error message object with the exception's message.
	 */
	public SystemMessageObject processListRetrieveError(SystemMessageException e, String filterString) {
		return new SystemMessageObject(e.getSystemMessage(), 2, null);
	}
}
