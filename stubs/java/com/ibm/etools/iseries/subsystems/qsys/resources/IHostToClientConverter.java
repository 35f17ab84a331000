// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

public interface IHostToClientConverter {
	String convertToClientStringUsingRecordFormat(int ccsid, ISeriesCodepageConverter converter, byte[] hostBytes, int endOfLine);
}
