/*
 * Plain holder for cross-reference data: a list of strings, a map of string keys to nested maps of
 * string lists, and a map of string keys to string lists. All three start empty, so the getters
 * return null only after a setter is given null.
 */
package com.valmera.iunit.base.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IUnitTestCaseXRefDetails {
	private List<String> xRefDetails = new ArrayList<String>();
	
	private Map<String, Map<String, List<String>>> testCaseXRefMap = new HashMap<String, Map<String, List<String>>>();
	
	private Map<String, List<String>> packageMap = new HashMap<String, List<String>>();

	public List<String> getxRefDetails() {
		return xRefDetails;
	}

	public void setxRefDetails(List<String> xRefDetails) {
		this.xRefDetails = xRefDetails;
	}

	public Map<String, Map<String, List<String>>> getTestCaseXRefMap() {
		return testCaseXRefMap;
	}

	public void setTestCaseXRefMap(Map<String, Map<String, List<String>>> testCaseXRefMap) {
		this.testCaseXRefMap = testCaseXRefMap;
	}

	public Map<String, List<String>> getPackageMap() {
		return packageMap;
	}

	public void setPackageMap(Map<String, List<String>> packageMap) {
		this.packageMap = packageMap;
	}
}
