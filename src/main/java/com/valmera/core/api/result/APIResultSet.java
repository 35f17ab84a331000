package com.valmera.core.api.result;

import com.valmera.core.tools.CoreStringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows a host API returned. A value is read by "FILE.FIELD"; each file's
 * record in a row has a level, its depth in the tree the rows describe.
 * {@link #next()} moves to the first row, then to each following one.
 */
public class APIResultSet {

	private final List<Map<String, String>> values = new ArrayList<Map<String, String>>();
	private final List<Map<String, Integer>> levels = new ArrayList<Map<String, Integer>>();
	private int current = -1;

	/**
	 * Appends a row.
	 * 
	 * @param rowValues the values by "FILE.FIELD".
	 * @param rowLevels the level of each file's record, by file name.
	 */
	public void addRow(Map<String, String> rowValues, Map<String, Integer> rowLevels) {
		values.add(rowValues);
		levels.add(rowLevels);
	}

	/**
	 * @return true when there is a next row, which becomes the current one.
	 */
	public boolean next() {
		if (current + 1 < values.size()) {
			current++;
			return true;
		}
		current = values.size();
		return false;
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return the value in the current row as returned, or null.
	 */
	public String getValue(String key) {
		if (current < 0 || current >= values.size()) {
			return null;
		}
		return values.get(current).get(key);
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return the value without its trailing blanks, or null.
	 */
	public String getString(String key) {
		String value = getValue(key);
		return value == null ? null : value.replaceFirst("\\s+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return the trimmed value, "" when it is null.
	 */
	public String getNullString(String key) {
		String value = getValue(key);
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return the value as a number, 0 when it is null or blank.
	 * @throws NumberFormatException when it is not a whole number.
	 */
	public int getInteger(String key) {
		String value = getNullString(key);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return true when the value reads as true (1, Y, YES, *YES, ON, TRUE).
	 */
	public boolean getBoolean(String key) {
		return CoreStringTools.stringToBoolean(getValue(key));
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return the trimmed text of a timestamp value, "" when it is null.
	 */
	public String getTimeStamp(String key) {
		return getNullString(key);
	}

	/**
	 * @param key "FILE.FIELD".
	 * @return the level of the record of FILE in the current row, 0 when the row
	 *         has none.
	 */
	public int getLevel(String key) {
		if (current < 0 || current >= levels.size()) {
			return 0;
		}
		int dot = key.indexOf('.');
		Integer level = levels.get(current).get(dot < 0 ? key : key.substring(0, dot));
		return level == null ? 0 : level;
	}

	/**
	 * Drops the rows.
	 */
	public void close() {
		values.clear();
		levels.clear();
		current = -1;
	}
}
