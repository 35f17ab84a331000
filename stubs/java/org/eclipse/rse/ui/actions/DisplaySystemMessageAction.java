// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * No workbench is here to show the message, so no button is ever pressed.
 */
public class DisplaySystemMessageAction implements Runnable {
	public DisplaySystemMessageAction(SystemMessage message) {
	}

	public void run() {
	}

	public int getReturnCode() {
		return 0;
	}
}
