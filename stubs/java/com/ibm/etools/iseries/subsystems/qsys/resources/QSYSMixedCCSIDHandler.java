// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

import java.util.List;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;

/**
 * Shift-out/shift-in handling of mixed CCSIDs is the host IDE's; here data passes unchanged.
 */
public class QSYSMixedCCSIDHandler {
	public void findSosiSplitters(byte[] bytes) {
	}

	public List<Object> replaceEmptySOSIWithBlanks(IQSYSMember member, List<Object> records, int recordNumber) {
		return records;
	}

	public String splitClientString(String text, QSYSRemoteMemberTransfer transfer, int ccsid,
			ISeriesCodepageConverter converter, byte[] hostBytes) {
		return text;
	}

	public String removeSplitters(String line) {
		return line;
	}

	public Vector<Point> getRecordFormat() {
		return null;
	}
}
