// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class SystemMessageObject {
	private final SystemMessage message;

	public SystemMessageObject(SystemMessage message, int type, Object parent) {
		this.message = message;
	}

	public SystemMessage getSystemMessage() {
		return message;
	}
}
