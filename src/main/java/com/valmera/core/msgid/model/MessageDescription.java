package com.valmera.core.msgid.model;

import com.valmera.core.model.CoreEntity;
import com.ibm.as400.access.AS400Message;

/**
 * Message description (id, message file name/library, AS400Message).
 */
public class MessageDescription extends CoreEntity {

	private AS400Message as400Message;
	private String id;
	private String messageFileLibrary;
	private String messageFileName;

	public AS400Message getAs400Message() {
		return as400Message;
	}

	public String getId() {
		return id;
	}

	public String getMessageFileLibrary() {
		return messageFileLibrary;
	}

	public String getMessageFileName() {
		return messageFileName;
	}
}
