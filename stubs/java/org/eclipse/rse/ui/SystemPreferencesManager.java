// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui;

public class SystemPreferencesManager {
	public static boolean getShowFilterPools() {
		return false;
	}
}
