package com.valmera.aev.core.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers used to build fixed-width records, SQL and CL literals.
 */
public final class StringTools {

	private StringTools() {
	}

	/**
	 * @param value a string.
	 * @return true when the string is null or has no character (no trim).
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * @param value a string.
	 * @return true when the string is null or holds only whitespace.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Right-pads a string with blanks to exactly a length, cutting longer
	 * values; null is taken as "".
	 * 
	 * @param value  the string.
	 * @param length the length wanted.
	 * @return the padded string.
	 */
	public static String pad(String value, int length) {
		String text = value == null ? "" : value; //$NON-NLS-1$
		if (text.length() >= length) {
			return text.substring(0, Math.max(length, 0));
		}
		return text + replicate(' ', length - text.length());
	}

	/**
	 * Left-pads a string with a character to a length, e.g. "5" to "05". A
	 * longer string is returned as it is.
	 * 
	 * @param value  the string, null is taken as "".
	 * @param length the length wanted.
	 * @param fill   the padding character.
	 * @return the padded string.
	 */
	public static String lpad(String value, int length, char fill) {
		String text = value == null ? "" : value; //$NON-NLS-1$
		if (text.length() >= length) {
			return text;
		}
		return replicate(fill, length - text.length()) + text;
	}

	/**
	 * Escapes a string for use inside a quoted SQL or CL literal by doubling its
	 * single quotes. The surrounding quotes are not added.
	 * 
	 * @param value the string, null gives "".
	 * @return the escaped string.
	 */
	public static String quotedString(String value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param c     a character.
	 * @param count how many times.
	 * @return the character repeated count times ("" when count is not positive).
	 */
	public static String replicate(char c, int count) {
		if (count <= 0) {
			return ""; //$NON-NLS-1$
		}
		char[] chars = new char[count];
		java.util.Arrays.fill(chars, c);
		return new String(chars);
	}

	/**
	 * Cuts a text into consecutive chunks of at most a width.
	 * 
	 * @param value the text, null gives no chunk.
	 * @param width the chunk width.
	 * @return the chunks, in order.
	 */
	public static String[] split(String value, int width) {
		List<String> chunks = new ArrayList<String>();
		if (value != null && width > 0) {
			for (int start = 0; start < value.length(); start += width) {
				chunks.add(value.substring(start, Math.min(value.length(), start + width)));
			}
		}
		return chunks.toArray(new String[chunks.size()]);
	}

	/**
	 * Replaces every occurrence of a text in a string.
	 * 
	 * @param value the string, null is returned as it is.
	 * @param what  the text to replace.
	 * @param with  the replacement, null is taken as "".
	 * @return the string with every occurrence replaced.
	 */
	public static String substitute(String value, String what, String with) {
		if (value == null || isEmpty(what)) {
			return value;
		}
		return value.replace(what, with == null ? "" : with); //$NON-NLS-1$
	}
}
