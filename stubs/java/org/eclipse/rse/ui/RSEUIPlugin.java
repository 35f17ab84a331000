// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.model.ISystemRegistryUI;

public class RSEUIPlugin {
	/**
	 * The host IDE's message files are not here: the message text is its first substitution value.
	 */
	public static SystemMessage getPluginMessage(String messageId) {
		return new SystemMessage(messageId, "", "", 'E', "&1", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static ISystemRegistryUI getTheSystemRegistryUI() {
		return null;
	}
}
