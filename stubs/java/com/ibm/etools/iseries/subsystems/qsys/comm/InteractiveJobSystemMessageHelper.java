// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.comm;

import org.eclipse.rse.core.model.IHost;

/**
 * Tells the user that no interactive job is there; without a workbench no button is pressed.
 */
public class InteractiveJobSystemMessageHelper implements Runnable {
	public static InteractiveJobSystemMessageHelper getInteractiveJobNotAvailableHelper(IHost host) {
		return new InteractiveJobSystemMessageHelper();
	}

	public void run() {
	}

	public int getButtonPressedId() {
		return 0;
	}
}
