/*
 * Runs the preference initializer against the plugin's store twice, and checks the defaults it
 * sets and the current values. The second run shows that a value set in between is left alone.
 */
package com.ibm.etools.iseries.subsystems.qsys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

class QSYSPreferenceInitializerTest {

	private static final String NEW_DEBUG_STARTUP = "com.ibm.etools.iseries.subsystems.qsys.newdebugstartup";
	private static final String FILTER_SRVPGMS = "com.ibm.etools.iseries.subsystems.qsys.filterOutCompilerSrvpgms";

	@Test
	void unsetSettingsGetTheirDefaultAndAUserValueStays() {
		IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();

		new QSYSPreferenceInitializer().initializeDefaultPreferences();
		assertEquals(0, store.getDefaultInt(NEW_DEBUG_STARTUP));
		assertEquals(99, store.getInt(NEW_DEBUG_STARTUP));
		assertEquals(0, store.getDefaultInt(FILTER_SRVPGMS));
		assertEquals(99, store.getInt(FILTER_SRVPGMS));

		// Setting a value and then rerunning the initializer must leave that value at 1, not reset
		// it to the default.
		store.setValue(NEW_DEBUG_STARTUP, 1);
		new QSYSPreferenceInitializer().initializeDefaultPreferences();
		assertEquals(1, store.getInt(NEW_DEBUG_STARTUP));
		assertEquals(99, store.getInt(FILTER_SRVPGMS));
	}
}
