package com.valmera.iunit.rdi.core.utils;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.rdi.core.model.IUnitJSONObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitParameters;
import com.valmera.iunit.rdi.core.model.IUnitVariable;
import com.valmera.iunit.rdi.core.model.IUnitVariables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * This class is to handle all JSON related operations like parsing and
 * creating JSON based on input/output structures.
 * 
 */
public class IUnitJSONParser {
	private static final String OPTION_TWO = "Load from DB";
	private static final String OUTPUT_LABEL = "OUTPUT";
	private static final String INPUT_LABEL = "INPUT";
	public static final int INPUT = 0;
	public static final int OUTPUT = 1;

	/**
	 * Names of non-array data structures whose "{ " has been written but not yet closed. It is
	 * static and is reset by each createJSONStructure call, so all output of one build shares it.
	 */
	private static List<String> parentList;

	private IUnitJSONParser() {
	}

	/**
	 * This method creates JSON string based on the input parameter passed and
	 * the value of 'iterateAllParamFlag'. DBR parameters are not added under
	 * output structure. This is a wrapper for adding OUTPUT label and closing
	 * it.
	 * 
	 * @param parameters
	 * @param iterateAll
	 *            - Boolean - whether it's input parameters or output
	 *            parameters.
	 * @return String representing the JSON string
	 */
	public static String createJSONStructure(IUnitParameters parameters, boolean iterateAll) {
		IUnitParameter parameterObj;
		parentList = new ArrayList<>();
		StringBuilder stringBuffer = new StringBuilder();
		StringBuilder outputBuffer = new StringBuilder();
		StringBuilder inputBuffer = new StringBuilder();
		// True until the OUTPUT label has been written. Each label is opened at most once, by the
		// first parameter of its kind.
		boolean outputAdded = true;
		boolean inputAdded = true;
		String nextParent = "";
		stringBuffer.append("{");
		for (int i = 0; i < parameters.count(); i++) {
			parameterObj = parameters.get(i);
			if (!isDSOmitted(parameterObj, iterateAll)) {
				nextParent = getNextParent(parameters, i);
				boolean outputParams = isOutputParams(parameterObj, iterateAll);
				boolean inputParams = isInputParams(parameterObj, iterateAll);
				// With iterateAll, subfield number 1 goes under OUTPUT and 0 under INPUT. Without
				// it, only input parameters are written, directly into the outer object, and
				// outputs are dropped.
				if (iterateAll && outputParams && outputAdded) {
					outputBuffer.append(quotedString(OUTPUT_LABEL)).append(":{");
					outputAdded = false;
				} else if (iterateAll && inputParams && inputAdded) {
					inputBuffer.append(quotedString(INPUT_LABEL)).append(":{ ");
					inputAdded = false;
				}
				if (iterateAll && outputParams) {
					handleJsonCreation(parameterObj, outputBuffer, nextParent, iterateAll);
				} else if (iterateAll && inputParams) {
					handleJsonCreation(parameterObj, inputBuffer, nextParent, iterateAll);
				} else if (inputParams) {
					handleJsonCreation(parameterObj, stringBuffer, nextParent, iterateAll);
				}
			}
		}
		// OUTPUT is appended before INPUT and carries the ", " separator when INPUT follows. Each
		// block is closed only if it was opened.
		stringBuffer.append(getFinalJson(iterateAll, outputAdded, outputBuffer, !inputAdded));
		stringBuffer.append(getFinalJson(iterateAll, inputAdded, inputBuffer, false));
		stringBuffer.append("}");
		return stringBuffer.toString();
	}

	private static String getNextParent(IUnitParameters parameters, int i) {
		return i + 1 < parameters.count() ? parameters.get(i + 1).getParentDataStructureName() : "";
	}

	private static boolean isOutputParams(IUnitParameter parameterObj, boolean iterateAll) {
		String dsName = parameterObj.getParentDataStructureName();
		// The database check is passed !iterateAll, so it tests the input method when building
		// inputs and the output method when building outputs.
		return parameterObj.getSubFieldnumber() == 1 && parameterObj.getParentProcedure() != null
				&& !isDataBaseEntry(parameterObj.getParentProcedure().getParameters(), dsName, !iterateAll);
	}

	private static boolean isInputParams(IUnitParameter parameterObj, boolean iterateAll) {
		String dsName = parameterObj.getParentDataStructureName();
		return parameterObj.getSubFieldnumber() == 0 && parameterObj.getParentProcedure() != null
				&& !isDataBaseEntry(parameterObj.getParentProcedure().getParameters(), dsName, !iterateAll);
	}

	private static void handleJsonCreation(IUnitParameter parameterObj, StringBuilder builder, String nextParent,
			boolean iterateAll) {
		// Members of an array data structure are skipped here; they are written through the array
		// parent's own parameters.
		if (!parameterObj.isParentDataStructureArray()) {
			createJSON(parameterObj, builder, nextParent, iterateAll);
		}
	}

	private static String getFinalJson(boolean iterateAll, boolean added, StringBuilder builder, boolean addComma) {
		if (iterateAll && !added) {
			builder.append("}");
			if (addComma) {
				builder.append(", ");
			}
			return builder.toString();
		} else {
			return "";
		}
	}

	/**
	 * This method creates JSON string based on the input parameter passed and
	 * the value of iterateAllParamFlag - DBR parameters are not added under
	 * output structure. This is a wrapper for adding outer braces.
	 * 
	 * @param parameter
	 * @param iterateAllParamFlag
	 *            - Boolean - whether it's input parameters or output
	 *            parameters.
	 * @return String representing the JSON string
	 */
	public static String createJSONStructure(IUnitParameter parameter, boolean iterateAllParamFlag) {
		return createJSONStructure(parameter, iterateAllParamFlag, false);
	}

	/**
	 * This method creates JSON string based on the input parameter passed and
	 * the value of iterateAllParamFlag - DBR parameters are not added under
	 * output structure. This is a wrapper for adding outer braces.
	 * 
	 * @param reqParam
	 * @param iterateAllParamFlag
	 *            - Boolean - whether it's input parameters or output
	 *            parameters.
	 * @param isInnerParam
	 *            - Boolean - whether to include the parameter even if its
	 *            parent data structure is an array.
	 * @return String representing the JSON string
	 */
	public static String createJSONStructure(IUnitParameter reqParam, boolean iterateAllParamFlag, boolean isInnerParam) {
		parentList = new ArrayList<>();
		StringBuilder stringBuffer = new StringBuilder();
		String nextParent = "";
		stringBuffer.append("{");
		// isInnerParam lets a member of an array data structure be written on its own.
		if (!reqParam.isParentDataStructureArray() || isInnerParam) {
			createJSON(reqParam, stringBuffer, nextParent, iterateAllParamFlag);
		}
		stringBuffer.append("}");
		return stringBuffer.toString();
	}

	private static void addCommaSeperator(StringBuilder stringBuffer) {
		// A separator is added only when the buffer ends in a finished value: a closing quote,
		// brace or bracket, or a digit. After "{", "[", ":" or the "{ " openers no comma is
		// written, so the first member of each object or array needs no special case.
		if (stringBuffer.lastIndexOf("\"") == stringBuffer.length() - 1 || stringBuffer.lastIndexOf("}") == stringBuffer.length() - 1
				|| stringBuffer.lastIndexOf("]") == stringBuffer.length() - 1 || Character.isDigit(stringBuffer.charAt(stringBuffer.length() - 1))) {
			stringBuffer.append(", ");
		}
	}

	/** For handling DS parameters recursively - called from createJSON method **/
	private static void handleDataStructure(StringBuilder stringBuffer, IUnitParameter reqParam, boolean iterateAllParamFlag) {
		String jsonValue = "";
		addCommaSeperator(stringBuffer);
		String parameterName = reqParam.getName();
		// Drops a " {Dim ...}" suffix; for example, "ARR {Dim : 3}" becomes "ARR".
		parameterName = parameterName.contains("{Dim") ? parameterName.substring(0, parameterName.indexOf('{')).trim() : parameterName;
		stringBuffer.append(quotedString(parameterName));
		// Not-passed, omitted, default-value and "Load from DB" data structures get a single value
		// from getJSONValue instead of their fields.
		if ((reqParam.getParamOption().equals("*NOPASS")) || (reqParam.getParamOption().equals("*OMIT")) || (reqParam.getInputMethod().equals("IBMi Default Value") && !iterateAllParamFlag)) {
			stringBuffer.append(":");
			jsonValue = getJSONValue(reqParam, iterateAllParamFlag);
			stringBuffer.append(jsonValue);
		} else if ((reqParam.getInputMethod().equals(OPTION_TWO) && !iterateAllParamFlag) || (reqParam.getOutputMethod().equals(OPTION_TWO) && iterateAllParamFlag)) {
			stringBuffer.append(":");
			jsonValue = getJSONValue(reqParam, iterateAllParamFlag);
			stringBuffer.append(jsonValue);
		} else {
			if (reqParam.getArrayDim() > 0) {
				handleDSArrayJson(reqParam, stringBuffer, iterateAllParamFlag);
			} else {
				// Stored under the raw name, which createJSON later compares with subfields'
				// parent names to close the brace.
				parentList.add(reqParam.getName());
				stringBuffer.append(":{ ");
			}

		}
	}

	private static void handleDSArrayJson(IUnitParameter reqParam, StringBuilder stringBuffer, boolean iterateAllParamFlag) {
		stringBuffer.append(":[");
		IUnitParameters arrayParameters = reqParam.getArrayParameter();
		if (reqParam.isArrayParametersCreated()) {
			// Number of flattened array parameters per element; for example 6 parameters with
			// dimension 3 give 2 per element. This is reached only with getArrayDim() > 0, so the
			// division is never by zero.
			int arrayDimCounter = arrayParameters.count() / reqParam.getArrayDim();
			for (int j = 0; j < arrayParameters.count(); j++) {
				IUnitParameter arrayParam = arrayParameters.get(j);
				if (isCommaNeeded(arrayParam, reqParam.getName())) {
					addCommaSeperator(stringBuffer);
				}
				// Opens an element object only while the counter still holds its full value, which
				// is at the first parameter of each element.
				startDSArray(arrayParameters.count(), arrayDimCounter, reqParam.getArrayDim(), stringBuffer);
				if (isJsonNeeded(arrayParam, reqParam.getName())) {
					String arrNextParent = getNextArrayParamName(arrayParameters, j);
					createJSON(arrayParam, stringBuffer, arrNextParent, iterateAllParamFlag);
				}
				// The counter drops for every parameter, including those isJsonNeeded skips, so
				// each group of count / dim parameters forms one "{ ... }" element.
				if (--arrayDimCounter == 0) {
					stringBuffer.append("}");
					arrayDimCounter = arrayParameters.count() / reqParam.getArrayDim();
				}
			}
		} else {
			handleInnerDSArray(reqParam, stringBuffer, iterateAllParamFlag);
		}
		stringBuffer.append("]");
	}

	private static String getNextArrayParamName(IUnitParameters arrayParameters, int j) {
		return j + 1 < arrayParameters.count() ? arrayParameters.get(j + 1).getParentDataStructureName() : "";
	}

	private static boolean isCommaNeeded(IUnitParameter arrayParam, String paramName) {
		String name = getActualName(arrayParam);
		return arrayParam.getParentDataStructureName().equals(removeDimFromName(paramName)) || name.equals(removeDimFromName(paramName));
	}

	private static boolean isJsonNeeded(IUnitParameter arrParam, String paramName) {
		String name = getActualName(arrParam);
		if (arrParam.isParentDataStructureArray()) {
			// Skips the entry for the array data structure itself. Nested members of array data
			// structures are written only when this structure is their parent.
			return !name.equals(removeDimFromName(paramName)) && removeDimFromName(paramName).equals(arrParam.getParentDataStructureName());
		} else {
			return !name.equals(removeDimFromName(paramName));
		}
	}

	private static void startDSArray(int arrParamCount, int arrayDimCounter, int arrayDim, StringBuilder stringBuffer) {
		if (arrayDimCounter == arrParamCount / arrayDim) {
			stringBuffer.append("{ ");
		}
	}

	private static String getActualName(IUnitParameter arrayParam) {
		String parentName = arrayParam.getName();
		// For example, "ARR[2]" becomes "ARR".
		if (parentName.contains("[")) {
			parentName = arrayParam.getName().substring(0, arrayParam.getName().indexOf('['));
		}
		return parentName;
	}

	private static String removeDimFromName(String parameterName) {
		if (parameterName.contains("{Dim")) {
			return parameterName.substring(0, parameterName.indexOf('{')).trim();
		} else {
			return parameterName;
		}
	}

	private static void handleInnerDSArray(IUnitParameter reqParam, StringBuilder stringBuffer, boolean iterateAllParamFlag) {
		IUnitParameters arrayParameters = reqParam.getArrayParameter();
		// Without array parameters the structure is written as an empty array.
		if (arrayParameters == null)
			return;

		IUnitParameter arrayParameterObj;
		// Not yet expanded: the same template fields are written once per dimension, each copy
		// wrapped in its own object.
		for (int k = 0; k < reqParam.getArrayDim(); k++) {
			addCommaSeperator(stringBuffer);
			stringBuffer.append("{ ");
			for (int j = 0; j < arrayParameters.count(); j++) {
				arrayParameterObj = arrayParameters.get(j);
				String parentName = arrayParameterObj.getName();
				if (!parentName.equals(reqParam.getName())) {
					String arrNextParent = "";
					if (j + 1 < arrayParameters.count()) {
						arrNextParent = arrayParameters.get(j + 1).getParentDataStructureName();
					}
					createJSON(arrayParameterObj, stringBuffer, arrNextParent, iterateAllParamFlag);
				}
			}
			stringBuffer.append("}");
		}
	}

	/** For handling normal SF parameters recursively **/
	private static void createJSON(IUnitParameter reqParam, StringBuilder stringBuffer, String nextParent, boolean iterateAllParamFlag) {
		String jsonValue = "";
		if ("DS".equals(reqParam.getSubFieldType())) {
			handleDataStructure(stringBuffer, reqParam, iterateAllParamFlag);
		} else {
			addCommaSeperator(stringBuffer);
			if (reqParam.getArrayDim() > 0) {
				String parameterName = reqParam.getName();
				parameterName = parameterName.contains("{Dim") ? parameterName.substring(0, parameterName.indexOf('{')).trim() : parameterName;
				stringBuffer.append(quotedString(parameterName));
				if ((reqParam.getParamOption().equals("*NOPASS")) || (reqParam.getParamOption().equals("*OMIT")) || (reqParam.getInputMethod().equals("IBMi Default Value") && !iterateAllParamFlag)) {
					stringBuffer.append(":");
					jsonValue = getJSONValue(reqParam, iterateAllParamFlag);
					stringBuffer.append(jsonValue);
				} else {
					stringBuffer.append(":[");
					handleArrayJson(reqParam, stringBuffer, iterateAllParamFlag);
					stringBuffer.append("]");
				}
			} else {
				stringBuffer.append(quotedString(reqParam.getName()));
				stringBuffer.append(":");
				jsonValue = getJSONValue(reqParam, iterateAllParamFlag);
				stringBuffer.append(jsonValue);
			}
		}
		// A nested object opened by handleDataStructure is closed after its last subfield: when
		// the following parameter has another parent and this parent is still open. Only "SF"
		// entries close braces. The last parameter gets "" as nextParent, so it closes its open
		// parent.
		if (nextParent != null && "SF".equals(reqParam.getSubFieldType()) && !nextParent.equals(reqParam.getParentDataStructureName())) {
			if (parentList.contains(reqParam.getParentDataStructureName())) {
				stringBuffer.append("}");
				parentList.remove(reqParam.getParentDataStructureName());
			}
		}
	}

	private static void handleArrayJson(IUnitParameter reqParam, StringBuilder stringBuffer, boolean iterateAllParamFlag) {
		IUnitParameters arrayParameters = reqParam.getArrayParameter();
		IUnitParameter arrayParameterObj;
		String jsonValue;
		if (reqParam.isArrayParametersCreated()) {
			for (int j = 0; j < arrayParameters.count(); j++) {
				addCommaSeperator(stringBuffer);
				arrayParameterObj = arrayParameters.get(j);
				jsonValue = getJSONValue(arrayParameterObj, iterateAllParamFlag);
				stringBuffer.append(jsonValue);
			}
		} else {
			// Not yet expanded: the template values are repeated once per dimension, so dimension
			// 3 with one value 5 gives 5, 5, 5.
			for (int k = 0; k < reqParam.getArrayDim(); k++) {
				for (int j = 0; j < arrayParameters.count(); j++) {
					addCommaSeperator(stringBuffer);
					arrayParameterObj = arrayParameters.get(j);
					jsonValue = getJSONValue(arrayParameterObj, iterateAllParamFlag);
					stringBuffer.append(jsonValue);
				}
			}
		}
	}

	private static String quotedString(String name) {
		String input = name;
		// The "Returned Value" name, alone or with an index, is written under the key Rtn_xxVar.
		if(input.equals("Returned Value")) {
			input = "Rtn_xxVar";
		} else if (input.contains("Returned Value[")) {
			input = input.replace("Returned Value", "Rtn_xxVar");
		}
		if (input != null && input.length() > 0) {
			// Backslashes are doubled before quotes are escaped. In the other order, the backslash
			// inserted before a quote would itself be doubled and end the string early. For
			// example, a"b becomes "a\"b".
			if (input.contains("\\")) { // if the string contains single
										// backslash, escape it - Prerequisite!
				input = input.replace("\\", "\\\\");
			}
			if (input.contains("\"")) { // If the string contains single double
										// quote, escape it
				input = input.replace("\"", "\\\"");
			}
			return (new StringBuilder("\"").append(input).append("\"").toString());
		}
		return "\"\"";
	}

	/**
	 * This method iterates over the JSONObject passed recursively and creates
	 * the flattened structure - key - JsonObject for all the attributes and
	 * value for each attribute inside the JSONObject.
	 * 
	 * @param jsonObject
	 * @param parentName
	 * @param ioKey
	 * @param pp
	 */

	public static void iterateJsonObjects(JSONObject jsonObject, String parentName, int ioKey, Map<String, IUnitJSONObject> pp) {
		try {
			Iterator<?> iterator = jsonObject.keySet().iterator();
			String key;
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				IUnitJSONObject iunitJsonObject;
				String jsonValue;
				if (jsonObject.get(name) instanceof JSONArray) {
					JSONArray jsonArray = (org.json.simple.JSONArray) jsonObject.get(name);
					for (int arrCounter = 0; arrCounter < jsonArray.size(); arrCounter++) {
						if (jsonArray.get(arrCounter) instanceof JSONObject) {
							// Keys are "ioKey.parent.name", with "[i]" for array elements. At top
							// level the parent is empty, so field F1 of INPUT object D1 yields
							// "0..D1" for the DS and "0.D1.F1" for the field. Only the immediate
							// parent goes into the key, so an equal key replaces the earlier
							// entry.
							key = new StringBuilder(String.valueOf(ioKey)).append(".").append(parentName).append(".").append(name).append("[").append(arrCounter)
									.append("]").toString();
							iunitJsonObject = new IUnitJSONObject(); // Creating
																		// a
																		// new
																		// IUnitJSONObject
																		// for
																		// array
																		// DS
																		// and
																		// setting
																		// key,value
																		// pair
							iunitJsonObject.setJsonKey(key);
							iunitJsonObject.setJsonValue("DS");
							pp.put(key, iunitJsonObject); // Put IUnitJSONObject
															// containing array
															// DS
							Map<String, IUnitJSONObject> arrayMap = iunitJsonObject.getArrElement();
							// The array element holds itself and its fields in its own arrElement
							// map; its fields are not put into pp.
							arrayMap.put(key, iunitJsonObject);
							iterateJsonObjects((JSONObject) jsonArray.get(arrCounter),
									new StringBuilder(String.valueOf(name)).append("[").append(arrCounter).append("]").toString(), ioKey, arrayMap);
						} else {
							key = new StringBuilder(String.valueOf(ioKey)).append(".").append(parentName).append(".").append(name).append("[").append(arrCounter)
									.append("]").toString();
							iunitJsonObject = new IUnitJSONObject();
							iunitJsonObject.setJsonKey(key);
							iunitJsonObject.setJsonValue(jsonArray.get(arrCounter).toString());
							pp.put(key, iunitJsonObject);

						}
					}
				} else if (jsonObject.get(name) instanceof JSONObject) {
					key = new StringBuilder(String.valueOf(ioKey)).append(".").append(parentName).append(".").append(name).toString();
					iunitJsonObject = new IUnitJSONObject();
					iunitJsonObject.setJsonKey(key);
					iunitJsonObject.setJsonValue("DS");
					pp.put(key, iunitJsonObject);
					JSONObject fields = (JSONObject) jsonObject.get(name);
					iterateJsonObjects(fields, name, ioKey, pp);
				} else {
					key = new StringBuilder(String.valueOf(ioKey)).append(".").append(parentName).append(".").append(name).toString();
					iunitJsonObject = new IUnitJSONObject();
					iunitJsonObject.setJsonKey(key);
					jsonValue = jsonObject.get(name).toString();
					iunitJsonObject.setJsonValue(jsonValue);
					pp.put(key, iunitJsonObject);
				}
			}
		} catch (Exception err) {
			// Failures are logged, and the entries already put into pp remain.
			MessageManager.addException(err, 4);
		}
	}

	/**
	 * This method reads the JSON string and retrieves the overall flattened
	 * output structure - main method.
	 * 
	 * @param jsonString
	 * @return Returns the flattened map of keys to IUnitJSONObject, or null if
	 *         the string is empty or cannot be parsed.
	 */
	public static Map<String, IUnitJSONObject> readJSON(String jsonString) {
		try {
			// A null string throws inside the try and, like a parse error, ends in a null result.
			if (!("".equals(jsonString.trim()))) {
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser.parse(jsonString.trim());
				// json-simple's JSONObject is a HashMap, so this map keeps the parser's key order,
				// not the order in the text.
				Map<String, IUnitJSONObject> pp = new LinkedHashMap<>();
				Object ioKey;
				// In the wrapped form, every top-level key other than INPUT (compared
				// case-insensitively) is read as OUTPUT. A value that is not an object makes the
				// cast fail, and the method returns null.
				if (jsonObject.get(OUTPUT_LABEL) instanceof JSONObject || jsonObject.get(INPUT_LABEL) instanceof JSONObject) {
					Iterator<?> iterator = jsonObject.keySet().iterator();
					while (iterator.hasNext()) {
						ioKey = iterator.next();
						if (ioKey.toString().equalsIgnoreCase(INPUT_LABEL)) {
							iterateJsonObjects((JSONObject) jsonObject.get(ioKey), "", INPUT, pp);
						} else {
							iterateJsonObjects((JSONObject) jsonObject.get(ioKey), "", OUTPUT, pp);
						}
					}
					return pp;
				} else {
					iterateJsonObjects(jsonObject, "", INPUT, pp);
					return pp;
				}
			}
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
		return null;
	}

	/**
	 * This method reads overall JSON string and retrieves the JSON node of the
	 * required parameter.
	 * 
	 * @param jsonString
	 * @param reqParam
	 * @param arrIndex
	 * @return Returns the JSON tree corresponding to required parameter
	 */

	public static String readJSONArrayValue(String jsonString, IUnitParameter reqParam, int arrIndex) {
		try {
			if (!("".equals(jsonString.trim()))) {
				String key;
				String jsonArrayValue;
				String paramName = IUnitStringUtils.getParameterName(reqParam.getName());
				if (paramName.contains(" {Dim : ")) {
					key = paramName.substring(0, paramName.indexOf(" {Dim : "));
				} else {
					key = paramName;
				}
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser.parse(jsonString.trim());
				// Subfield number 1 reads from OUTPUT and 0 from INPUT when that block exists;
				// otherwise the whole object is searched.
				if (reqParam.getSubFieldnumber() == 1 && jsonObject.get(OUTPUT_LABEL) != null) {
					jsonArrayValue = getJSONArrayValue((JSONObject) jsonObject.get(OUTPUT_LABEL), key, arrIndex);
				} else if (reqParam.getSubFieldnumber() == 0 && jsonObject.get(INPUT_LABEL) != null) {
					jsonArrayValue = getJSONArrayValue((JSONObject) jsonObject.get(INPUT_LABEL), key, arrIndex);
				} else {
					jsonArrayValue = getJSONArrayValue(jsonObject, key, arrIndex);
				}
				// A DS result is wrapped under the parameter name so that the returned text is
				// itself an object.
				if ("DS".equals(reqParam.getSubFieldType())) {
					jsonArrayValue = (new StringBuilder("{").append(quotedString(reqParam.getName())).append(":").append(jsonArrayValue).append("}")).toString();
				}
				return jsonArrayValue;
			}
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
		return "";
	}

	/**
	 * This method iterates over the JSON tree to get the node for a
	 * parameter/key sent
	 * 
	 * @param jsonObject
	 * @param key
	 * @param arrIndex
	 * @return Returns the JSON subtree for the required parameter
	 */
	public static String getJSONArrayValue(JSONObject jsonObject, String key, int arrIndex) {
		StringBuilder buffer = new StringBuilder();
		String value = "";
		boolean isValFound = false;
		// Depth-first search. An array whose key equals the key is returned whole. Inside other
		// arrays only element arrIndex is searched. Nested objects are searched until one yields a
		// non-empty result.
		for (Iterator<?> iterator = jsonObject.keySet().iterator(); iterator.hasNext();) {
			Object name = iterator.next();
			if (jsonObject.get(name) instanceof JSONArray) {
				if (name.toString().equals(key)) {
					return jsonObject.get(name).toString();
				} else {
					JSONArray jsonArray = (JSONArray) jsonObject.get(name);
					isValFound = handleInnerArray(jsonArray, buffer, key, arrIndex);
					value = buffer.toString();
					if (isValFound) {
						break;
					}
					continue;
				}
			} else if (jsonObject.get(name) instanceof JSONObject) {
				isValFound = handleInnerObject((JSONObject) jsonObject.get(name), buffer, key, arrIndex);
				value = buffer.toString();
				// Cleared so the next object search in handleInnerObject starts from an empty
				// buffer; value already holds the result.
				buffer.setLength(0);
				if (isValFound) {
					break;
				}
			}
		}
		return value;
	}

	private static boolean handleInnerObject(JSONObject innerObject, StringBuilder buffer, String key, int arrIndex) {
		// Searches only while nothing has been found yet; otherwise a found value is kept.
		if ("".equals(buffer.toString())) {
			buffer.setLength(0);
			buffer.append(getJSONArrayValue(innerObject, key, arrIndex));
		}
		return !"".equals(buffer.toString());
	}

	private static boolean handleInnerArray(JSONArray jsonArray, StringBuilder buffer, String key, int arrIndex) {
		for (int arrCounter = 0; arrCounter < jsonArray.size(); arrCounter++) {
			if (arrIndex == arrCounter) {
				if (jsonArray.get(arrCounter) instanceof JSONObject) {
					buffer.setLength(0);
					buffer.append(getJSONArrayValue((JSONObject) jsonArray.get(arrCounter), key, arrIndex));
					if (!"".equals(buffer.toString())) {
						return true;
					}
				} else {
					if (jsonArray.get(arrCounter).equals(key)) {
						buffer.setLength(0);
						buffer.append(jsonArray.get(arrCounter).toString());
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean isDataBaseEntry(IUnitParameters parameters, String dsName, boolean isInput) {
		// Recursive - resolves through all parent data structure levels.
		IUnitParameter param;
		for (int i = 0; i < parameters.count(); i++) {
			param = parameters.get(i);
			// For input, only entries with subfield number 0 match; for output, any entry with the
			// name matches. The search climbs parent data structure names until a top-level entry
			// decides by its input or output method. No match gives false.
			if (dsName.equalsIgnoreCase(param.getName()) && isInput && param.getSubFieldnumber() == 0) {
				if (!"".equals(param.getParentDataStructureName())) {
					return isDataBaseEntry(parameters, param.getParentDataStructureName(), isInput);
				} else {
					return OPTION_TWO.equals(param.getInputMethod());
				}
			} else if (dsName.equalsIgnoreCase(param.getName()) && !isInput) {
				if (!"".equals(param.getParentDataStructureName())) {
					return isDataBaseEntry(parameters, param.getParentDataStructureName(), false);
				} else {
					return OPTION_TWO.equals(param.getOutputMethod());
				}
			}
		}
		return false;
	}

	/**
	 * This method checks the required parameter/DS whether to be included as
	 * part of JSON structure
	 * 
	 * @param reqParam
	 * @param iterateAllParamFlag
	 * @return Returns whether to include/exclude DS/SF from JSON structure
	 */
	public static boolean isDSOmitted(IUnitParameter reqParam, boolean iterateAllParamFlag) {
		// Only subfields inside a parent data structure can be omitted; "SA" entries and top-level
		// parameters never are.
		if (!(reqParam.getSubFieldType().equals("SA")) && !("".equals(reqParam.getParentDataStructureName()))) {
			// && binds tighter than ||, so *NOPASS and *OMIT omit in both directions, while the
			// IBMi default value omits only when not iterating all.
			if ((reqParam.getParamOption().equals("*NOPASS")) || (reqParam.getParamOption().equals("*OMIT"))
					|| reqParam.getInputMethod().equals("IBMi Default Value") && !iterateAllParamFlag) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static String getJSONValue(IUnitParameter reqParam, boolean iterateAllParamFlag) {
		String value = iterateAllParamFlag ? reqParam.getOuputValueAsString().trim() : reqParam.getInputValueAsString().trim();
		if (reqParam.getParamOption().equals("*NOPASS")) {
			return quotedString("**NOPASS**");
		} else if (reqParam.getParamOption().equals("*OMIT")) {
			return quotedString("**OMIT**");
		} else if (reqParam.getInputMethod().equals("IBMi Default Value") && !iterateAllParamFlag) {
			return quotedString("**DFT**");
		} else if (value.startsWith("DB_Record_Key_")) {
			return quotedString(value);
		} else
			return getJSONValue(value, reqParam.getDataType(), reqParam.getDecimalNumber());
	}

	/**
	 * This method sends the right JSON value for IUnit
	 * 
	 * @param value
	 * @param type
	 * @param decimal
	 * @return Returns JSON Value
	 */
	public static String getJSONValue(String value, String type, int decimal) {
		// Types outside this set, other than "NUM", are written as quoted strings.
		if ("SPBIUYF".indexOf(type) < 0 && !"NUM".equals(type)) {
			return quotedString(value);
		} else {
			// A leading plus is dropped because JSON numbers cannot start with one. The float
			// branch passes the text through unchanged otherwise.
			if (value.startsWith("+")) {
				value = value.substring(1);
				
			}
			if ("F".equals(type)) {
				return handleFloat(value);
			} else if (!"".equals(value) && !"F".equals(type) && value.contains(".")) {
				// Any value with a point becomes a double; for example, "012.50" gives "12.5".
				return "" + Double.valueOf(value);
			} else {
				if (!"".equals(value)) {
					// For example, "12" gives "12.0" with decimals and "12" without. A value that
					// is not an integer in long range throws NumberFormatException to the caller.
					return decimal > 0 ? "" + Double.valueOf(value) : "" + Long.valueOf(value);
				} else {
					return "0";
				}
			}
		}
	}

	private static String handleFloat(String floatVal) {
		// A trailing exponent marker gets a zero exponent, so "1.5E" becomes "1.5E0", a valid JSON
		// number.
		if (floatVal.endsWith("E") || floatVal.endsWith("e")) {
			return floatVal + "0";
		} else if ("".equals(floatVal)) {
			return "0";
		} else {
			return floatVal + "";
		}
	}

	/**
	 * This method iterates through the List of IUnitVariables - and creates a
	 * key,value pair set for all the variables in that mock.
	 * 
	 * @param variablesList
	 * @param isWhen
	 *            - Boolean - whether the label name (instead of the statement
	 *            number) is appended to the variable name in the key.
	 * @return Returns the JSON string for the variables passed
	 */

	public static String createVariableValuesJSON(IUnitVariables variablesList, boolean isWhen) {
		IUnitVariable unitVariable;
		String value;
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append("{");
		for (int i = 0; i < variablesList.count(); i++) {
			unitVariable = variablesList.get(i);
			// Variables of type "O" are not written.
			if (!"O".equals(unitVariable.getVariableType())) {
				addCommaSeperator(stringBuffer);
				String addedString = "";
				// For example, variable X with statement number 12 gets the key "X_12".
				if(isWhen) {
					addedString = new StringBuilder("_").append(unitVariable.getLabelName()).toString();
				} else {
					addedString = new StringBuilder("_").append(unitVariable.getStmtNumber()).toString();
				}
				stringBuffer.append(quotedString(new StringBuilder(String.valueOf(unitVariable.getName())).append(addedString).toString()));
				stringBuffer.append(":");
				value = unitVariable.getVariableValue();
				stringBuffer.append(getJSONValue(value.trim(), unitVariable.getDataType(), unitVariable.getDecimalNumber()));
			}
		}
		stringBuffer.append("}");
		return stringBuffer.toString();
	}

	/**
	 * This method reads the variable json input string and returns the keys and
	 * values
	 * 
	 * @param jsonString
	 * @return Returns the key/value map, or null if the string is empty or
	 *         cannot be parsed.
	 */
	public static Map<String, String> readVariableValuesJSON(String jsonString) {
		try {
			if (!("".equals(jsonString.trim()))) {
				JSONParser parser = new JSONParser();
				JSONObject jsonObject = (JSONObject) parser.parse(jsonString.trim());
				Map<String, String> keyValueMap = new LinkedHashMap<>();
				for (Iterator<?> iterator = jsonObject.keySet().iterator(); iterator.hasNext();) {
					Object key = iterator.next();
					// Values are stored as text; a nested object or array is kept as its JSON
					// text.
					keyValueMap.put(key.toString(), jsonObject.get(key).toString());
				}
				return keyValueMap;
			}
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
		return null;
	}
}
