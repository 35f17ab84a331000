// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {
	private static final long serialVersionUID = 1L;
	private final transient SystemMessage message;

	/**
	 * The exception's message is the message id and its first-level text.
	 */
	public SystemMessageException(SystemMessage message) {
		super(message.getFullMessageID() + ": " + message.getLevelOneText()); //$NON-NLS-1$
		this.message = message;
	}

	public SystemMessage getSystemMessage() {
		return message;
	}
}
