package com.valmera.iunit.rdi.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * <code>IUnitJSONComparator</code> is a class for json comparison both simple and
 * complex json object
 * 
 */

public class IUnitJSONComparator {

	/**
	 * Shared by every comparison. The top-level compareJson replaces it on each call, so read the
	 * returned list before starting another comparison.
	 */
	public static List<String> traceList = new ArrayList<String>();

	/**
	 * Set by the array comparison and cleared by the object comparison when the path of a
	 * top-level array key is restored.
	 */
	public static boolean istrace = false;

	private IUnitJSONComparator() {

	}

	/**
	 * Comparison of an expected and an actual json using the operators of a
	 * compare json. Returns the trace of the mismatches, or null when an input
	 * is empty or cannot be parsed.
	 * 
	 * @param expectedJson
	 * @param actualJson
	 * @param compJson
	 * @return
	 */
	public static List<String> compareJson(String expectedJson,
			String actualJson, String compJson) {
		// Start a new trace so mismatches from an earlier call are not reported again.
		traceList = new ArrayList<String>();

		// trimValue maps null to "", so null and blank inputs both return null before any parsing.
		if (trimValue(expectedJson).isEmpty()
				|| trimValue(actualJson).isEmpty()
				|| trimValue(compJson).isEmpty())
			return null;

		try {
			Object expectedObject = parseJson(expectedJson);
			Object actualObject = parseJson(actualJson);
			Object compObject = parseJson(compJson);

			// If the three roots are not all objects or all arrays, nothing is compared and an
			// empty trace is returned.
			if (expectedObject instanceof JSONObject
					&& actualObject instanceof JSONObject
					&& compObject instanceof JSONObject) {
				compareJson((JSONObject) expectedObject,
						(JSONObject) actualObject, (JSONObject) compObject,
						"");
			} else if (expectedObject instanceof JSONArray
					&& actualObject instanceof JSONArray
					&& compObject instanceof JSONArray) {
				compareJson((JSONArray) expectedObject,
						(JSONArray) actualObject, (JSONArray) compObject, "");
			}
		} catch (ParseException e) {
			return null;
		}

		return traceList;
	}

	/**
	 * Comparison of json JSONObjects return boolean value of true or false
	 * 
	 * @param expected
	 * @param actual
	 * @param compare
	 * @param dsKey
	 * @return
	 */

	public static boolean compareJson(JSONObject expected,
			JSONObject actual, JSONObject compare, String dsKey) {

		// The returned value is the outcome of the last key processed. Mismatches on earlier keys
		// show up only in traceList.
		boolean result = false;
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = expected.keySet().iterator(); iterator.hasNext();) {

			String key = (String) iterator.next();
			// Append the key to the current path

			if (!dsKey.isEmpty()) {
				// Only a non-empty path is extended, e.g. "a" with key "b" becomes "a.b". At the
				// top level the path stays "" and a value mismatch is reported under the bare key.
				dsKey = dsKey.trim() + "." + key;
			}

			// Stop when the key is in neither actual nor compare
			if (!actual.containsKey(key) && !compare.containsKey(key)) {
				// A key absent from both actual and compare ends this object at once, and its
				// remaining keys are not compared.
				return false;
			}

			// Json Object Comparison

			if (!actual.containsKey(key)
					|| ((expected.get(key) instanceof JSONObject)
							&& !(actual.get(key) instanceof JSONObject))) {
				// A missing actual value, or a non-object where an object is expected, is a mismatch.
				result = false;
				traceList.add((dsKey.isEmpty() ? key : dsKey.trim())
						+ " : Expected - " + expected.get(key) + ", Got - "
						+ actual.get(key));
				dsKey = removeDS(dsKey);
			} else if ((expected.get(key) instanceof JSONObject)) {

				JSONObject expectedJSON = (JSONObject) expected.get(key);
				JSONObject actualJSON = (JSONObject) actual.get(key);
				JSONObject compareJSON = (JSONObject) compare.get(key);

				result = compareJson(expectedJSON, actualJSON, compareJSON,
						dsKey.isEmpty() ? key : dsKey);

				// Drop the last path segment so the next sibling key starts from this object's
				// path.
				dsKey = removeDS(dsKey);
			}

			// Json JSONArray Comparison
			else if ((expected.get(key) instanceof JSONArray)) {

				JSONArray expectedJA = (JSONArray) expected.get(key);
				JSONArray actualJA = (JSONArray) actual.get(key);
				JSONArray compareJA = (JSONArray) compare.get(key);

				// An array at the top level uses its own key as the path, so its trace lines read
				// "key [i]".
				if (dsKey.isEmpty()) {
					dsKey = key;
				}

				result = compareJson(expectedJA, actualJA, compareJA, dsKey);

				// After an array, a single-segment path is reset to "" and a
				// dotted path loses its last segment.
				if (!dsKey.contains(".")) {
					dsKey = "";
					istrace = false;
				} else if (dsKey.contains(".")) {
					dsKey = removeDS(dsKey);
				}

			} else {
				// Json Value Comparison

				result = compareValue(String.valueOf(expected.get(key)),
						String.valueOf(actual.get(key)),
						String.valueOf(compare.get(key)));

				if (!result) {
					String tempKey = dsKey.isEmpty() ? key : dsKey.trim();
					String traceStr = tempKey + " (Operator : "
							+ compare.get(key) + ") : Expected - "
							+ expected.get(key) + ", Got - "
							+ actual.get(key);
					traceList.add(traceStr);
				}

				// removeDS turns "a.b" into "a" and leaves "" unchanged.
				dsKey = removeDS(dsKey);
			}
		}

		return result;
	}

	// Key Modifier
	public static String removeDS(String dsKey) {
		int index = 0;
		if (!dsKey.isEmpty()) {
			// A non-empty path is expected to contain a '.'. lastIndexOf returns -1 otherwise, and
			// substring(0, -1) throws.
			index = dsKey.lastIndexOf(".");
			dsKey = dsKey.substring(0, index);
		}
		return dsKey;
	}

	/**
	 * Comparison of json JSONArray return boolean value of true or false
	 * 
	 * @param JSONArray1
	 *            - Expected
	 * @param JSONArray2
	 *            - Actual
	 * @param JSONArray3
	 *            - Compare operators
	 * @return
	 */

	public static boolean compareJson(JSONArray JSONArray1,
			JSONArray JSONArray2, JSONArray JSONArray3, String key) {

		boolean result = true;
		// Elements are paired by index over the expected array's size. Compare needs at least that
		// many elements; an element missing from actual is a mismatch.
		for (int i = 0; i < JSONArray1.size(); i++) {
			if (i >= JSONArray2.size()) {
				result = false;
				traceList.add(key + " [" + i + "] : Expected - " + JSONArray1.get(i) + ", Got - null");
				continue;
			}

			if ((JSONArray1.get(i) instanceof JSONObject)
					&& (JSONArray2.get(i) instanceof JSONObject)) {

				// Example: key "items" and i = 2 give the path "items[2]".
				String dsKey = key + "[" + i + "]";

				result = compareJson((JSONObject) JSONArray1.get(i),
						(JSONObject) JSONArray2.get(i),
						(JSONObject) JSONArray3.get(i), dsKey) && result;

				istrace = true;
			} else if ((JSONArray1.get(i) instanceof JSONArray)
					&& (JSONArray2.get(i) instanceof JSONArray)) {
				result = compareJson((JSONArray) JSONArray1.get(i),
						(JSONArray) JSONArray2.get(i),
						(JSONArray) JSONArray3.get(i), key) && result;
			} else {
				istrace = true;
				String expected = JSONArray1.get(i).toString();
				String actual = JSONArray2.get(i).toString();
				String compare = JSONArray3.get(i).toString();

				// Array values are trimmed before comparing, but object values are not.
				boolean matched = compareValue(trimValue(expected),
						trimValue(actual), trimValue(compare));
				result = result && matched;

				if (!matched) {
					// Example: "items [1]  (Operator : *EQ) : Expected - 3, Got - 4".
					String traceStr = key + " [" + i + "] " + " (Operator : "
							+ JSONArray3.get(i).toString() + ") : Expected - "
							+ JSONArray1.get(i).toString() + ", Got - "
							+ JSONArray2.get(i).toString();
					traceList.add(traceStr);
				}
			}
		}
		return result;
	}

	/**
	 * Numeric comparison is used only when both strings parse as double, so "1.0" *EQ "1" is true.
	 * Operators are case-insensitive, and any unlisted operator means "not equal". For text, *EQ
	 * is equality and every other operator is inequality, so "abc" *GT "abc" is false.
	 */
	public static boolean compareValue(String expected, String actual,
			String compare) {

		// Need to improve check it further
		if (isDigit(expected) && isDigit(actual)) {

			if (compare.equalsIgnoreCase("*EQ")) {
				if (Double.parseDouble(actual) == Double.parseDouble(expected))
					return true;
				else
					return false;
			} else if (compare.equalsIgnoreCase("*GE")) {
				if (Double.parseDouble(actual) >= Double.parseDouble(expected))
					return true;
				else
					return false;
			} else if (compare.equalsIgnoreCase("*GT")) {
				if (Double.parseDouble(actual) > Double.parseDouble(expected))
					return true;
				else
					return false;
			} else if (compare.equalsIgnoreCase("*LE")) {
				if (Double.parseDouble(actual) <= Double.parseDouble(expected))
					return true;
				else
					return false;
			} else if (compare.equalsIgnoreCase("*LT")) {
				if (Double.parseDouble(actual) < Double.parseDouble(expected))
					return true;
				else
					return false;
			} else {
				if (Double.parseDouble(actual) != Double.parseDouble(expected))
					return true;
				else
					return false;
			}
		} else {
			if (compare.equalsIgnoreCase("*EQ"))
				return expected.equals(actual);
			else
				return !expected.equals(actual);
		}
	}

	/**
	 * This method returns a JSON value by parsing a json
	 * 
	 * @param json
	 * @return the parsed JSON value
	 * @throws ParseException
	 */
	public static Object parseJson(String json) throws ParseException {
		JSONParser jsonParser = new JSONParser();
		Object jsonObject = jsonParser.parse(json);
		return jsonObject;
	}

	/**
	 * To check whether a string is a valid number or not
	 * 
	 * @param input
	 *            the input string
	 * @return the status whether the string is a valid number or not
	 */
	public static boolean isDigit(String input) {
		boolean isDigit = false;

		// Double.parseDouble also accepts surrounding whitespace, "NaN", "Infinity" and suffixes
		// like "1d". NaN never compares equal, so "NaN" *EQ "NaN" is false.
		if ((input != null) && (!input.isEmpty())) {
			try {
				Double.parseDouble(input);
				isDigit = true;
			} catch (NumberFormatException e) {
				isDigit = false;
			}
		}
		return isDigit;
	}

	public static String trimValue(String input) {
		// Null becomes "" so callers can call isEmpty without a null check.
		if (input == null)
			return "";

		return input.trim();
	}

}
