// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * The host IDE's fixes for particular CCSIDs are not here: data passes unchanged, no CCSID is mixed.
 */
public class CCSIDStaticHelpers {
	public static int checkCCSID(int ccsid) {
		return 0;
	}

	public static byte[] preConversionProcess(byte[] bytes, int ccsid) {
		return bytes;
	}

	public static String postConversionProcess(String text, int ccsid) {
		return text;
	}
}
