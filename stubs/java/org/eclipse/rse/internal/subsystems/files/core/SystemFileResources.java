// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.internal.subsystems.files.core;

public class SystemFileResources {
	public static String FILEMSG_FILE_NOTFOUND = "File {0} not found"; //$NON-NLS-1$
}
