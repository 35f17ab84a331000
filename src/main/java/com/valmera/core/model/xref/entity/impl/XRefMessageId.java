package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.Component;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * A node of the xref graph that stands for a message identifier of a message
 * file.
 */
public class XRefMessageId extends AbstractXRefEntity {

	public XRefMessageId(MessageID messageID) {
		super(messageID);
	}

	public MessageID getMessageID() {
		return (MessageID) linkedEntity;
	}

	/**
	 * @return a copy of this node, with its own copy of the message identifier
	 *         and of its message file: changing the copy leaves this node as it
	 *         is.
	 */
	public CoreEntity assign() {
		MessageID message = getMessageID();
		MessageID copy = new MessageID((Component) message.getMessageFile().duplicate(), message.getMessageID());
		return new XRefMessageId(copy);
	}
}
