// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.connectorservice;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class ToolboxConnectorServicePlugin {
	private static final ToolboxConnectorServicePlugin plugin = new ToolboxConnectorServicePlugin();
	private final IPreferenceStore preferenceStore = new PreferenceStore();

	public static ToolboxConnectorServicePlugin getDefault() {
		return plugin;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}
}
