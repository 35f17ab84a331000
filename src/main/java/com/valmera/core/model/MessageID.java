package com.valmera.core.model;

/**
 * A message identifier of a message file, with its first-level text.
 */
public class MessageID extends CoreEntity {

	private Component messageFile;
	private String messageID;
	private String textLevel1;

	/**
	 * @param messageFile the message file component.
	 * @param messageID   the message identifier.
	 */
	public MessageID(Component messageFile, String messageID) {
		super();
		this.messageFile = messageFile;
		this.messageID = messageID;
	}

	public Component getMessageFile() {
		return messageFile;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setTextLevel1(String textLevel1) {
		this.textLevel1 = textLevel1;
	}
}
