// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.util;

public class NlsUtil {
	public static String toUpperCase(String text) {
		return text == null ? null : text.toUpperCase();
	}
}
