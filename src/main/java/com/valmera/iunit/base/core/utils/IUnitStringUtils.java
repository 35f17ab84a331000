package com.valmera.iunit.base.core.utils;

import com.google.re2j.Pattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * String utility class
 *
 */
public class IUnitStringUtils {

	public static final int CTRL_V = 0;
	public static final int BACK_SPACE = 8;
	public static final int DEL = 127;

	/** Defined as an IFS separator */
	public static final String IFS_FILE_SEP = "/";
	/** Windows UNC separator */
	public static final String WIN_FILE_SEP = "\\";

	/**
	 * Every group is optional and matches() needs the whole string, so "", "-", "." and "12.5-"
	 * (trailing sign) all match.
	 */
	private static final Pattern NUMPATTERN = Pattern.compile("([\\+-]?[\\d]*)(\\.?\\d*)([\\+-]?\\d*)");
	/**
	 * Same as NUMPATTERN plus an optional exponent group: "1.5E+3" matches, and so do "" and "E".
	 */
	private static final Pattern FLOATPATTERN = Pattern.compile("([\\+-]?[\\d]*)(\\.?\\d*)([\\+-]?\\d*)([Ee]?[\\+-]?\\d*)");
	private static final Pattern RTRIM = Pattern.compile("\\s+$");
	private static final Pattern LTRIM = Pattern.compile("^\\s+");

	public static final String NUMERICTYPES = "SPBIUYF";
	public static final String DATE_TIME_TYPES = "DTLZ";

	/**
	 * DATA_TYPES and DATA_TYPES_DESC line up by index. The FS lists are the same minus "DS". Keep
	 * both pairs in the same order when editing.
	 */
	private static final List<String> DATA_TYPES = new ArrayList<>(
		Arrays.asList("B", "A", "D", "DS", "F", "G", "N", "P", "I", "T", "Z", "C", "U", "S"));

	private static final List<String> DATA_TYPES_FS = new ArrayList<>(
		Arrays.asList("B", "A", "D", "F", "G", "N", "P", "I", "T", "Z", "C", "U", "S"));

	private static final String[] DATA_TYPES_DESC = { "Binary(B)", "Character(A)", "Date(D)",
		"Data-Structure(DS)", "Float(F)", "Graphic(G)", "Indicator(N)", "Packed-Decimal(P)",
		"Signed-Integer(I)", "Time(T)", "Timestamp(Z)", "Unicode(C)", "Unsigned-Integer(U)", "Zoned(S)" };

	private static final String[] DATA_TYPES_DESC_FS = { "Binary(B)", "Character(A)", "Date(D)",
		 "Float(F)", "Graphic(G)", "Indicator(N)", "Packed-Decimal(P)",
		"Signed-Integer(I)", "Time(T)", "Timestamp(Z)", "Unicode(C)", "Unsigned-Integer(U)", "Zoned(S)" };

	private static final List<String> ALLOWED_TRACE_ATTR = new ArrayList<>(Arrays.asList("RPG", "RPGLE", "SQLRPG", "SQLRPGLE"));

	private IUnitStringUtils(){
	}
	
	/**
	 * <p>
	 * getStringArrayFromList.
	 * </p>
	 *
	 * @param rpgParts
	 *            a {@link List} object.
	 * @return an array of {@link String} objects.
	 */
	public static String[] getStringArrayFromList(List<String> rpgParts) {
		// A null list throws NullPointerException.
		final String[] rpgPartsArray = new String[rpgParts.size()];
		for (int i = 0; i < rpgParts.size(); i++) {
			rpgPartsArray[i] = rpgParts.get(i);
		}
		return rpgPartsArray;
	}

	/**
	 * <p>
	 * trimLeft.
	 * </p>
	 *
	 * @param ln
	 *            a {@link String} object.
	 * @return a {@link String} object.
	 */
	public static String trimLeft(String ln) {
		if (ln == null) {
			return "";
		}
		// Null gives "" here, as in trimRight and trim. The regex removes only \s characters,
		// while trim() removes every char up to U+0020.
		return LTRIM.matcher(ln).replaceAll("");
	}

	/**
	 * <p>
	 * trimRight.
	 * </p>
	 *
	 * @param ln
	 *            a {@link String} object.
	 * @return a {@link String} object.
	 */
	public static String trimRight(String ln) {
		if (ln == null) {
			return "";
		}
		return RTRIM.matcher(ln).replaceAll("");
	}

	public static String trim(String ln) {
		if (ln == null) {
			return "";
		}
		// Unlike trimLeft and trimRight, this trims both ends using String.trim rules.
		return ln.trim();

	}

	/**
	 *
	 * @param trAtt
	 *            a {@link String} object.
	 * @return a {@link boolean} object.
	 */
	public static boolean isTracingAllowed(String trAtt) {
		// Exact, case-sensitive match: "rpgle" returns false, and null returns false.
		return ALLOWED_TRACE_ATTR.contains(trAtt);
	}

	/**
	 * Gets the array of supported parameter types.
	 * 
	 * @return a {@link List} object.
	 */
	public static List<String> getDataTypeList() {
		// Returns the shared list itself, so any change a caller makes is seen by every later
		// caller.
		return DATA_TYPES;
	}

	public static List<String> getDataTypeListFS() {
		return DATA_TYPES_FS;
	}

	/**
	 *
	 * @return a {@link String} array.
	 */
	public static String[] getDataTypeDescList() {
		return DATA_TYPES_DESC;
	}

	public static String[] getDataTypeDescListFS() {
		return DATA_TYPES_DESC_FS;
	}

	/**
	 * Returns the allowed tracing applications.
	 *
	 * @return a {@link List} object.
	 */
	public static List<String> getAllowedTraceAttributes() {
		return ALLOWED_TRACE_ATTR;
	}

	/**
	 * <p>
	 * getSourceExtension.
	 * </p>
	 *
	 * @param atr
	 *            a {@link String} object.
	 * @return a {@link String} object.
	 */
	public static String getSourceExtension(String atr) {
		// Example: "rpgle" gives ".RPGLE". Null throws, and the upper-casing uses the default
		// locale.
		return "." + atr.toUpperCase();
	}

	/**
	 * <p>
	 * getParameterName.
	 * </p>
	 *
	 * @param parmeterName
	 *            a {@link String} object.
	 * @return a {@link String} object.
	 */
	public static String getParameterName(String parmeterName) {
		// Only the exact, case-sensitive text "Returned Value" is renamed. Null throws
		// NullPointerException.
		if (parmeterName.equals("Returned Value")) {
			return "aiun_RtnxxVar";
		} else {
			return parmeterName;
		}
	}

	/**
	 * <p>
	 * isNumValid.
	 * </p>
	 *
	 * @param value1
	 *            a {@link String} object.
	 * @return a {@link boolean} object.
	 */
	public static boolean isNumValid(String value1) {
		return NUMPATTERN.matches(value1);
	}

	/**
	 * <p>
	 * isFloatValid.
	 * </p>
	 *
	 * @param value1
	 *            a {@link String} object.
	 * @return a {@link boolean} object.
	 */
	public static boolean isFloatValid(String value1) {
		return FLOATPATTERN.matches(value1);
	}

}
