package com.valmera.iunit.base.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Compares expected against actual JSON using per-key operators from a third JSON of the same
 * shape. Failures are collected in the static traceList, and istrace carries state between calls,
 * so concurrent calls share both.
 */
public class IUnitJSONComparator {
	public static List<String> traceList = new ArrayList<String>(); 
	public static boolean istrace = false;
	private IUnitJSONComparator() {
		// Do nothing
	}

	/**
	 * Compare the expected json with the actual json. A third json contains the comparison operator for each key.
	 * All of these json should contain same key.
	 * If the value of the key is json then call the same method otherwise call the value compare method.
	 * 
	 * @param expectedJson
	 * @param actualJson
	 * @param compJson
	 * @return the failed comparisons, or null if an input is empty or is not valid json
	 */
	public static List<String> compareJson(String expectedJson, String actualJson, String compJson) {
		// A fresh list is created on each call, so a list returned earlier keeps its contents.
		traceList = new ArrayList<String>();
		if (!trimValue(expectedJson).isEmpty() && !trimValue(actualJson).isEmpty() && !trimValue(compJson).isEmpty()) {
			try {
				Object expected = parseJson(expectedJson);
				Object actual = parseJson(actualJson);
				Object compare = parseJson(compJson);
				// All three must be objects or all three arrays. Otherwise nothing is compared and
				// an empty list is returned.
				if(expected instanceof JSONObject && actual instanceof JSONObject && compare instanceof JSONObject ){
					compareJson((JSONObject) expected, (JSONObject) actual, (JSONObject) compare,"");	
				}else if(expected instanceof JSONArray && actual instanceof JSONArray && compare instanceof JSONArray ){
					compareJson((JSONArray) expected, (JSONArray) actual, (JSONArray) compare,"");
				}
			} catch (ParseException e) {
				return null;
			}
			return traceList;
		}
		return null;
	}

	public static boolean compareJson(JSONObject expected, JSONObject actual, JSONObject compare,String dsKey) {
		boolean result = false;
		String key;
		for (Iterator iterator = expected.keySet().iterator(); iterator.hasNext();) {
			key = (String) iterator.next();
			String traceStr="";
			// The path grows only below a non-empty prefix, so "items[0]" with key "qty" becomes
			// "items[0].qty". At the top level the bare key is used.
			if(!dsKey.isEmpty()){
				dsKey = dsKey.trim()+"."+key;
			}
			// A key missing from both actual and compare ends this object's loop with false, and
			// later keys are not checked.
			if (!actual.containsKey(key) && !compare.containsKey(key)) {
				return false;
			} else if (!actual.containsKey(key) || (expected.get(key) instanceof JSONObject && !(actual.get(key) instanceof JSONObject))) {
				// A missing actual value, or a non-object where an object is expected, is a mismatch.
				result = false;
				traceList.add((dsKey.isEmpty()?key:dsKey.trim())+" : Expected - " +expected.get(key)+ ", Got - "+actual.get(key));
				dsKey=removeDS(dsKey);
			} else if (expected.get(key) instanceof JSONObject) {
				JSONObject expectedObject = (JSONObject) expected.get(key);
				JSONObject actualObject = (JSONObject) actual.get(key);
				JSONObject compareObject = (JSONObject) compare.get(key);
				result = compareJson(expectedObject, actualObject, compareObject,dsKey.isEmpty()?key:dsKey);
				// Restores the prefix before the next key is processed.
				dsKey=removeDS(dsKey);
			} else if (expected.get(key) instanceof JSONArray) {
				JSONArray expectedArray = (JSONArray) expected.get(key);
				JSONArray actualArray = (JSONArray) actual.get(key);
				JSONArray compareArray = (JSONArray) compare.get(key);
				if(dsKey.isEmpty())	
					dsKey = key;
				result = compareJson(expectedArray, actualArray, compareArray,dsKey);
				if(!dsKey.contains(".") ){
					dsKey = "";
					istrace =false;
				}
				else if(dsKey.contains(".")){
					dsKey = removeDS(dsKey);					
				}
			} else {
				result = compareValue(String.valueOf(expected.get(key)), String.valueOf(actual.get(key)),
						String.valueOf(compare.get(key)));
				if (!result) {
					String tempKey = dsKey.isEmpty()?key:dsKey.trim();
					traceStr = tempKey+" (Operator : "+compare.get(key)+") : Expected - " +expected.get(key)+ ", Got - "+actual.get(key);
					traceList.add(traceStr);
				}
				dsKey=removeDS(dsKey);
			}
		}
		return result;
	}
	// If we have key having Data Structure as "str1.fld1" which 
	// may have json/array then we have to remove the Data Structure to 
	// get the inner json/array content.	
	public static String removeDS(String dsKey){
		if(!dsKey.isEmpty()){
			int index = dsKey.lastIndexOf(".");
			dsKey=dsKey.substring(0, index ); 
		}
		return dsKey;
	}

	public static boolean compareJson(JSONArray expected, JSONArray actual, JSONArray compare, String key) {
		boolean result = true;
		// Loops over the expected array's length, so compare must have at least as many elements,
		// or get throws IndexOutOfBoundsException; an element missing from actual is a mismatch.
		for (int arrCounter = 0; arrCounter < expected.size(); arrCounter++) {
			if (arrCounter >= actual.size()) {
				result = false;
				traceList.add(key + " [" + arrCounter + "] : Expected - " + expected.get(arrCounter) + ", Got - null");
				continue;
			}
			String dsKey = key;
			if (expected.get(arrCounter) instanceof JSONObject && actual.get(arrCounter) instanceof JSONObject) {
				dsKey = key + "["+arrCounter+"]";
				result = compareJson((JSONObject) expected.get(arrCounter),
						(JSONObject) actual.get(arrCounter), (JSONObject) compare.get(arrCounter), dsKey) && result;
				istrace= true;
			} else if (expected.get(arrCounter) instanceof JSONArray && actual.get(arrCounter) instanceof JSONArray) {
				result = compareJson((JSONArray) expected.get(arrCounter),
						(JSONArray) actual.get(arrCounter), (JSONArray) compare.get(arrCounter), dsKey) && result;
			} else {
				istrace= true;
				String expectedValue = expected.get(arrCounter).toString();
				String actualValue = actual.get(arrCounter).toString();
				String compareValue = compare.get(arrCounter).toString();
				// Array values are trimmed before comparing, but object values are not.
				boolean valueResult = compareValue(trimValue(expectedValue), trimValue(actualValue), trimValue(compareValue));
				result = result && valueResult;

				if (!valueResult) {
				String traceStr = key+" ["+arrCounter+"] "+" (Operator : "+compare.get(arrCounter).toString()+") : Expected - " +expected.get(arrCounter).toString()+ 
				", Got - "+actual.get(arrCounter).toString();
				traceList.add(traceStr);
				}
			}
		}
		return result;
	}

	public static boolean compareValue(String expected, String actual, String compare) {

		// Both sides compare as doubles, so "10" equals "10.0" under *EQ.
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
			// For non-numeric values, only *EQ tests equality. Every other operator, including
			// *GT, means "not equal".
			if (compare.equalsIgnoreCase("*EQ"))
				return expected.equals(actual);
			else
				return !expected.equals(actual);
		}
	}

	public static Object parseJson(String s) throws ParseException {
		return new JSONParser().parse(s);
	}
	
	/**
	 * Accepts anything Double.parseDouble does, such as "1e3" or "NaN". NaN never equals itself,
	 * so *EQ on it fails.
	 */
	public static boolean isDigit(String input) {
		if (input != null && !input.isEmpty()) {
			try {
				Double.parseDouble(input);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return false;
	}
	/**
	 * Method would be called to trim the values before comparing.
	 * @param input
	 * @return 
	 */
	public static String trimValue(String input){
		return input==null ? "" : input.trim();
	}
}
