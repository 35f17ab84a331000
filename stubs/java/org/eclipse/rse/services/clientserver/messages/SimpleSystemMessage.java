// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.services.clientserver.messages;

import org.eclipse.core.runtime.IStatus;

public class SimpleSystemMessage extends SystemMessage {
	public SimpleSystemMessage(String pluginId, String messageId, int severity, String msg) {
		this(pluginId, messageId, severity, msg, null);
	}

	public SimpleSystemMessage(String pluginId, String messageId, int severity, String msg, String msgDetails) {
		super(messageId, "", "", severity == IStatus.ERROR ? 'E' : 'I', msg, msgDetails); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
