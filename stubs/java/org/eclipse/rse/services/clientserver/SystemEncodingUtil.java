// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.services.clientserver;

public class SystemEncodingUtil {
	public static final String ENCODING_UTF_8 = "UTF-8"; //$NON-NLS-1$
}
