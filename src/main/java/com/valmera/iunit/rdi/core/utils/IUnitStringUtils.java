/*
 * Static string helpers for RPG-style data definitions and test parameters. They cover
 * null-tolerant trimming, lists of data type codes with matching display labels, a check of source
 * attributes that allow tracing, and regex checks of numeric and float input. Each code list lines
 * up index by index with its label array, so the index of a chosen label gives its code. The FS
 * variants drop only the data structure entry.
 */
package com.valmera.iunit.rdi.core.utils;

import com.google.re2j.Pattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IUnitStringUtils {

	public static final int CTRL_V = 0;
	public static final int BACK_SPACE = 8; // (0x08)
	public static final int DEL = 127; // (0x7F)

	public static final String IFS_FILE_SEP = "/";
	public static final String WIN_FILE_SEP = "\\";

	/**
	 * Every group is optional, so an empty string matches too; matches() needs the whole value to
	 * fit, e.g. 12.5- splits into 12, .5 and -.
	 */
	private static final Pattern NUMPATTERN = Pattern.compile("([\\+-]?[\\d]*)(\\.?\\d*)([\\+-]?\\d*)");
	/**
	 * Adds an exponent group, so 1.5E-3 splits into 1, .5, an empty third group and E-3.
	 */
	private static final Pattern FLOATPATTERN = Pattern
			.compile("([\\+-]?[\\d]*)(\\.?\\d*)([\\+-]?\\d*)([Ee]?[\\+-]?\\d*)");

	public static final String NUMERICTYPES = "SPBIUYF";

	/**
	 * Index 3 here is DS, and index 3 of DATA_TYPES_DESC is Data-Structure(DS).
	 */
	private static final List<String> DATA_TYPES = new ArrayList<>(
			Arrays.asList("B", "A", "D", "DS", "F", "G", "N", "P", "I", "T", "Z", "C", "U", "S"));

	/**
	 * Same order as DATA_TYPES minus DS, aligned with DATA_TYPES_DESC_FS.
	 */
	private static final List<String> DATA_TYPES_FS = new ArrayList<>(
			Arrays.asList("B", "A", "D", "F", "G", "N", "P", "I", "T", "Z", "C", "U", "S"));

	private static final String[] DATA_TYPES_DESC = { "Binary(B)", "Character(A)", "Date(D)", "Data-Structure(DS)",
			"Float(F)", "Graphic(G)", "Indicator(N)", "Packed-Decimal(P)", "Signed-Integer(I)", "Time(T)",
			"Timestamp(Z)", "Unicode(C)", "Unsigned-Integer(U)", "Zoned(S)" };

	private static final String[] DATA_TYPES_DESC_FS = { "Binary(B)", "Character(A)", "Date(D)", "Float(F)",
			"Graphic(G)", "Indicator(N)", "Packed-Decimal(P)", "Signed-Integer(I)", "Time(T)", "Timestamp(Z)",
			"Unicode(C)", "Unsigned-Integer(U)", "Zoned(S)" };

	private static final List<String> ALLOWED_TRACE_ATTR = new ArrayList<>(
			Arrays.asList("RPG", "RPGLE", "SQLRPG", "SQLRPGLE"));

	private IUnitStringUtils() {
		// Util stuff
	}

	/**
	 * Copies in list order; an empty list gives an empty array.
	 */
	public static String[] getStringArrayFromList(List<String> list) {
		String[] array = new String[list.size()];
		for (int c = 0; c < list.size(); c++) {
			array[c] = list.get(c);
		}
		return array;
	}

	public static String trimLeft(String str) {
		// Null gives an empty string rather than null, as in trimRight and trim.
		if (str == null) {
			return "";
		} else {
			String trimmedStr = str.replaceAll("^\\s+", "");
			return trimmedStr;
		}
	}

	public static String trimRight(String str) {
		if (str == null) {
			return "";
		} else {
			String trimmedStr = str.replaceAll("\\s+$", "");
			return trimmedStr;
		}
	}

	public static String trim(String str) {
		return (str == null) ? "" : str.trim();
	}

	public static boolean isTracingAllowed(String attr) {
		return ALLOWED_TRACE_ATTR.contains(attr);
	}

	/**
	 * Returns the shared list itself, so a caller's change is seen by every later caller.
	 */
	public static List<String> getDataTypeList() {
		return DATA_TYPES;
	}

	public static List<String> getDataTypeListFS() {
		return DATA_TYPES_FS;
	}

	public static String[] getDataTypeDescList() {
		return DATA_TYPES_DESC;
	}

	public static String[] getDataTypeDescListFS() {
		return DATA_TYPES_DESC_FS;
	}

	public static List<String> getAllowedTraceAttributes() {
		return ALLOWED_TRACE_ATTR;
	}

	/**
	 * For example, rpgle gives .RPGLE; a null attr throws.
	 */
	public static String getSourceExtension(String attr) {
		return new StringBuilder(".").append(attr.toUpperCase()).toString();
	}

	/**
	 * Maps the reserved "Returned Value" name to its internal variable name.
	 */
	public static String getParameterName(String parmName) {
		String tempRName = parmName;
		// Only this exact name is renamed; any other is returned unchanged.
		if (parmName.equals("Returned Value")) {
			tempRName = "Rtn_xxVar";
		}
		return tempRName;
	}

	public static boolean isNumValid(String value) {
		return NUMPATTERN.matches(value);
	}

	public static boolean isFloatValid(String value) {
		return FLOATPATTERN.matches(value);
	}
}
