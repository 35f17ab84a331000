// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.services.clientserver.messages;

public class CommonMessages {
	public static String MSG_CONNECT_CANCELLED = "Connect to {0} was cancelled"; //$NON-NLS-1$
	public static String MSG_CONNECT_FAILED = "Connect to {0} failed"; //$NON-NLS-1$
	public static String MSG_OPERATION_CANCELLED = "Operation cancelled"; //$NON-NLS-1$
	public static String MSG_RESOLVE_PROGRESS = "Resolving {0}"; //$NON-NLS-1$
}
