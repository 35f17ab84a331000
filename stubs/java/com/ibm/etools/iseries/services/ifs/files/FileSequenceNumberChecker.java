// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.services.ifs.files;

import java.io.FileInputStream;

public class FileSequenceNumberChecker {
	/**
	 * 1 means the file has sequence numbers; here no file is checked.
	 */
	public static int hasSequenceNumbers(FileInputStream in, String encoding) {
		return 0;
	}
}
