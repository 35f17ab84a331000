// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The QSYS plug-in: its preferences live in memory and its log is the Java logger of its id.
 */
public class QSYSSubSystemPlugin {
	private static final QSYSSubSystemPlugin plugin = new QSYSSubSystemPlugin();
	private static final Logger logger = Logger.getLogger("com.ibm.etools.iseries.subsystems.qsys"); //$NON-NLS-1$
	private final IPreferenceStore preferenceStore = new PreferenceStore();

	public static QSYSSubSystemPlugin getDefault() {
		return plugin;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	/**
	 * No workspace metadata is here: the state location is the working directory.
	 */
	public IPath getStateLocation() {
		return new Path(System.getProperty("user.dir")); //$NON-NLS-1$
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return null;
	}

	public static Shell getActiveWorkbenchShell() {
		return null;
	}

	public static void logError(String message) {
		logError(message, null);
	}

	public static void logError(String message, Throwable exception) {
		logger.log(Level.SEVERE, message, exception);
	}

	public static void logWarning(String message) {
		logger.warning(message);
	}

	public static void logInfo(String message) {
		logger.info(message);
	}
}
