// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.qsys;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class QSYSServiceSystemMessage extends SystemMessage {
	public QSYSServiceSystemMessage(String componentAbbr, String subComponentAbbr, String messageNumber, char indicator,
			String levelOneText, String levelTwoText) {
		super(componentAbbr, subComponentAbbr, messageNumber, indicator, levelOneText, levelTwoText);
	}
}
