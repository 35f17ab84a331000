package com.valmera.iunit.junit.model;

import org.json.JSONObject;

public class IUnitAPIEntity {
	
	/**
	 * These fragments are joined by plain concatenation onto the configured URL, so their leading
	 * and trailing slashes decide the final path.
	 */
	public static final String junit = "/junit";
	public static final String testCase = "/junit/testcase/";
	public static final String testCaseStep = "/step";
	public static final String testCaseBefore = "/before";
	public static final String testCaseAfter = "/after";
	public static final String testCaseExecute = "/execute";
	public static final String testCaseClean = "/clean";
	public static final String testCaseProject = "/testcaseproject";
	public static final String testCaseVariable = "/variables";
	public static final String testCaseFile = "/filedownload";
	public static final String deleteProject = "/deleteproject";
	public static final String serverConfig = "/config/com.valmera.iunit.server.ibmi";
	/**
	 * The first query parameter must open with '?' and later ones with '&', so they have to be
	 * appended in this order.
	 */
	public static final String inputXMLQueryParam = "?inputxmlparam=";
	public static final String inputJsonQueryParam = "&inputjsonparam=";
	public static final String expectedJsonQueryParam = "&expectedjsonparam=";
	public static final String compareJsonQueryParam = "&comparejsonparam=";
	public static final String projectNameQueryParam = "?projectname=";
	public static final String packageNameQueryParam = "&packagename=";
	public static final String testCaseNameQueryParam = "&testcasename=";
	
	/**
	 * This Method is used to get JSON body for API call.
	 * @param input JSON String with input data.
	 * @param expected JSON String with expected data.
	 * @param compare JSON String with compare data.
	 * @param runIndex Integer value of runIndex.
	 * @return JSON String with input, expected, compare and runIndex value.
	 */
	public static String getJSONBody(String input, String expected, String compare, int runIndex) {
		// org.json's put removes a key given a null value, so a null argument leaves that key out
		// of the body.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("input", input);
		jsonObject.put("expected", expected);
		jsonObject.put("compare", compare);
		jsonObject.put("runindex", runIndex);
		return jsonObject.toString();
	}
	
}
