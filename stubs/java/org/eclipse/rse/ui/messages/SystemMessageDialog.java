// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui.messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

public class SystemMessageDialog extends Dialog {
	public SystemMessageDialog(Shell parentShell, SystemMessage message) {
		super(parentShell);
	}

	public static void displayErrorMessage(Shell shell, String message) {
	}

	public static void displayHostWarningMessage(Shell shell, String message, String help) {
	}
}
