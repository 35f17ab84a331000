// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.resources.dialogs;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

/**
 * A yes/no/yes-to-all question; without a workbench it is not shown and no button is pressed.
 */
public class QSYSYNAllMessageDialog {
	public QSYSYNAllMessageDialog(Shell shell, SystemMessage message, boolean moreThanOneFile) {
	}

	public void openQuestion() {
	}

	public int getButtonPressedId() {
		return 0;
	}
}
