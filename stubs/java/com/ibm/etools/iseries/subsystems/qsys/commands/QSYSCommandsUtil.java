// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.commands;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSaveFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;

/**
 * The host IDE builds the CL command for each object type; here there is none for any type.
 */
public class QSYSCommandsUtil {
	public static String getDeleteCommand(IQSYSResource resource) {
		return null;
	}

	public static String getRenameCommand(IQSYSResource resource, String newName) {
		return null;
	}

	public static String getChangeCommand(QSYSHostObject object) {
		return null;
	}

	public static String getChangeTextCommand(IQSYSResource resource, String text) {
		return null;
	}

	public static String getChangeTypeCommand(IQSYSResource resource, String type) {
		return null;
	}

	public static String getCopyCommand(QSYSHostObject object) {
		return null;
	}

	public static String getMergeCommand(IQSYSSourceMember member) {
		return null;
	}

	public static String getSaveCommand(QSYSHostObject object) {
		return null;
	}

	public static String getRestoreCommand(QSYSHostObject object) {
		return null;
	}

	public static String getRestoreLibCommand(IQSYSSaveFile saveFile) {
		return null;
	}

	public static String getRestoreObjCommand(IQSYSSaveFile saveFile) {
		return null;
	}
}
