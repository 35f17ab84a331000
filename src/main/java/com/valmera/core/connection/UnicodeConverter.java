package com.valmera.core.connection;

import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CharConverter;

import java.io.UnsupportedEncodingException;

/**
 * Converts between Java strings and the job CCSID of the connection.
 * <p>
 * The repository stores object and field names in their CCSID 37 form: the
 * bytes a name has in the job CCSID, read as CCSID 37. The variant characters
 * of a name (such as # @ $) therefore keep their bytes whatever the job CCSID.
 * With job CCSID 37 both conversions leave a name as it is.
 * <p>
 * The job CCSID is 37 until {@link #initialize(AS400)} takes it from the
 * connected system. The conversion tables are jt400's own, so no call goes to
 * the system.
 */
public final class UnicodeConverter {

	private static final int CCSID_37 = 37;

	private static volatile int jobCcsid = CCSID_37;
	private static volatile String[] charTypes;

	private UnicodeConverter() {
	}

	/**
	 * Takes the job CCSID of the system.
	 * 
	 * @param system a connected system.
	 */
	public static void initialize(AS400 system) {
		jobCcsid = system.getCcsid();
		charTypes = null;
	}

	/**
	 * @param value a name in the job CCSID, may be null.
	 * @return the trimmed name in its CCSID 37 form.
	 */
	public static String convertToCCSID37(String value) {
		return convertToCCSID37(value, true);
	}

	/**
	 * @param value a name in the job CCSID, may be null.
	 * @param trim  whether the result is trimmed.
	 * @return the name in its CCSID 37 form.
	 */
	public static String convertToCCSID37(String value, boolean trim) {
		return convert(value, jobCcsid, CCSID_37, trim);
	}

	/**
	 * @param value a name in its CCSID 37 form, may be null.
	 * @return the trimmed name in the job CCSID.
	 */
	public static String convertFromCCSID37(String value) {
		return convertFromCCSID37(value, true);
	}

	/**
	 * @param value a name in its CCSID 37 form, may be null.
	 * @param trim  whether the result is trimmed.
	 * @return the name in the job CCSID.
	 */
	public static String convertFromCCSID37(String value, boolean trim) {
		return convert(value, CCSID_37, jobCcsid, trim);
	}

	/**
	 * Converts a column value from its CCSID 37 form only when the column holds
	 * a name (its name contains "_J", e.g. OBJ_JSLIB).
	 * 
	 * @param column the column name.
	 * @param value  the value.
	 * @return the value, converted when it is a name.
	 */
	public static String convertFromCCSID37IfName(String column, String value) {
		return CoreStringTools.isNameOfArcadNameNature(column) ? convertFromCCSID37(value, false) : value;
	}

	/**
	 * @param value a string, null is taken as "".
	 * @return the string in the job CCSID.
	 */
	public static byte[] stringToUnicodeByteArray(String value) {
		return converter(jobCcsid).stringToByteArray(value == null ? "" : value); //$NON-NLS-1$
	}

	/**
	 * @param value  a string, null is taken as "".
	 * @param length the length of the result.
	 * @return the string in the job CCSID, padded with blanks or cut to length
	 *         bytes.
	 */
	public static byte[] stringToUnicodeByteArray(String value, int length) {
		CharConverter converter = converter(jobCcsid);
		byte[] bytes = converter.stringToByteArray(value == null ? "" : value); //$NON-NLS-1$
		byte[] result = new byte[length];
		byte blank = converter.stringToByteArray(" ")[0]; //$NON-NLS-1$
		for (int i = 0; i < length; i++) {
			result[i] = i < bytes.length ? bytes[i] : blank;
		}
		return result;
	}

	/**
	 * @param bytes a string in the job CCSID.
	 * @return the string.
	 */
	public static String unicodeByteArrayToString(byte[] bytes) {
		return converter(jobCcsid).byteArrayToString(bytes);
	}

	/**
	 * The character types of a quarter of the Unicode range: character i of the
	 * result is the number of bytes Unicode character part * 16384 + i takes in
	 * the job CCSID, 0 when it has no form there.
	 * 
	 * @param part 0 to 3.
	 * @return 16384 digits.
	 */
	public static String getUnicodeCharType(int part) {
		String[] types = charTypes;
		if (types == null) {
			types = buildCharTypes(jobCcsid);
			charTypes = types;
		}
		return types[part];
	}

	/**
	 * @param value a name.
	 * @return true when every character of the name has a form in the job CCSID
	 *         and in CCSID 37, so that the name comes back unchanged from its
	 *         CCSID 37 form.
	 */
	public static boolean checkNameFieldValidity(String value) {
		if (value == null) {
			return false;
		}
		CharConverter job = converter(jobCcsid);
		if (!value.equals(job.byteArrayToString(job.stringToByteArray(value)))) {
			return false;
		}
		return value.equals(convertFromCCSID37(convertToCCSID37(value, false), false));
	}

	private static String convert(String value, int fromCcsid, int toCcsid, boolean trim) {
		if (value == null) {
			return null;
		}
		String result = fromCcsid == toCcsid ? value
				: converter(toCcsid).byteArrayToString(converter(fromCcsid).stringToByteArray(value));
		return trim ? result.trim() : result;
	}

	private static String[] buildCharTypes(int ccsid) {
		CharConverter converter = converter(ccsid);
		String[] types = new String[4];
		StringBuilder part = new StringBuilder(16384);
		for (int c = 0; c < 65536; c++) {
			String text = String.valueOf((char) c);
			int type = 0;
			if (!Character.isSurrogate((char) c)) {
				byte[] bytes = converter.stringToByteArray(text);
				if (text.equals(converter.byteArrayToString(bytes))) {
					// Shift-out and shift-in bytes around a double-byte character are not counted.
					type = Math.min(bytes.length, 2);
				}
			}
			part.append((char) ('0' + type));
			if (part.length() == 16384) {
				types[c / 16384] = part.toString();
				part.setLength(0);
			}
		}
		return types;
	}

	private static CharConverter converter(int ccsid) {
		try {
			return new CharConverter(ccsid);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("CCSID " + ccsid + " is not supported", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
