// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage;

import org.eclipse.swt.widgets.Shell;

public class ISeriesMessage {
	private final QSYSServiceSystemMessage message;

	public ISeriesMessage(QSYSServiceSystemMessage message) {
		this.message = message;
	}

	public String getMessageID() {
		return message.getFullMessageID();
	}

	public String getMessageText() {
		return message.getLevelOneText();
	}

	public String getMessageHelp() {
		return message.getLevelTwoText();
	}

	public int getMessageSeverityInt() {
		return 0;
	}

	public void displaySystemMessage(Shell shell) {
	}
}
