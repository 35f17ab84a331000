package com.valmera.core.commands;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.QSYSObjectPathName;

/**
 * Existence checks on the system of the default connection.
 */
public class ArcadISeriesUtilities {

	private ArcadISeriesUtilities() {
	}

	/**
	 * @param library the library.
	 * @param file    the source file.
	 * @param member  the member.
	 * @return true when the member exists; a failure to check is recorded and
	 *         gives false.
	 */
	public static boolean checkMember(String library, String file, String member) {
		try {
			return new IFSFile(ArcadConnection.getAS400(),
					QSYSObjectPathName.toPath(library.trim(), file.trim(), member.trim(), "MBR")).exists(); //$NON-NLS-1$
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * @param library the library.
	 * @param object  the object.
	 * @param type    its type, with its star (*PGM).
	 * @return true when the object exists.
	 */
	public static boolean checkObject(String library, String object, String type) {
		return IBMiTools.objectExists(library, object, type);
	}
}
