package com.ibm.etools.iseries.subsystems.qsys;

import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class QSYSPreferenceInitializer extends AbstractPreferenceInitializer 
{
   public static String copyright = "© Copyright Example Corp 2008.";

	
	public QSYSPreferenceInitializer()
	{
		super();
	}

	/**
	 * Both keys below follow the same rule: 0, which is the store's int default, or 99 both mean
	 * the setting is still unset.
	 */
	public void initializeDefaultPreferences() 
	{
		IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();

		JobTicketManager.initDefaults(store);
        
		// 99 marks a preference that has not been initialized yet.
		int supportNewDebugStartup = store.getInt("com.ibm.etools.iseries.subsystems.qsys.newdebugstartup");
		// If the new startup mode is still uninitialized, its default has
		// to be set.  
		if (supportNewDebugStartup == IPreferenceStore.INT_DEFAULT_DEFAULT || 
			supportNewDebugStartup == 99) {
			// The default becomes 0 and the stored value becomes 99. Because 99 differs from the
			// default, the store keeps it as an explicit value. The next run then reads 99 and
			// repeats this block.
			store.setDefault("com.ibm.etools.iseries.subsystems.qsys.newdebugstartup", 
							 0);
			// We need to write the setting back to the store.
			store.setValue("com.ibm.etools.iseries.subsystems.qsys.newdebugstartup", 
						   99);
		}

		// Same handling for filterOutCompilerSrvpgms while it is still uninitialized.
		int filterOutCompilerRelatedSrvpgms = 
			store.getInt("com.ibm.etools.iseries.subsystems.qsys.filterOutCompilerSrvpgms");
		// This uses the same 0-or-99 check and the same writes as for newdebugstartup.
		if (filterOutCompilerRelatedSrvpgms == IPreferenceStore.INT_DEFAULT_DEFAULT || 
			filterOutCompilerRelatedSrvpgms == 99) {
			store.setDefault("com.ibm.etools.iseries.subsystems.qsys.filterOutCompilerSrvpgms", 
							 0);
			// We need to write the setting back to the store.
			store.setValue("com.ibm.etools.iseries.subsystems.qsys.filterOutCompilerSrvpgms", 
						   99);
		}
	}
}
