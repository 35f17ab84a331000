// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CharConverter;

import java.io.UnsupportedEncodingException;

/**
 * Converts between client strings and host bytes of one CCSID with the IBM Toolbox for Java.
 */
public class ISeriesCodepageConverter {
	private final CharConverter converter;

	public ISeriesCodepageConverter(int ccsid, AS400 system, boolean visualBidi) throws UnsupportedEncodingException {
		converter = new CharConverter(ccsid, system);
	}

	public byte[] convClientStringToHostBytes(int ccsid, String text) throws UnsupportedEncodingException {
		return converter.stringToByteArray(text);
	}

	public String convHostBytesToClientString(byte[] bytes, int offset, int length) {
		return converter.byteArrayToString(bytes, offset, length);
	}
}
