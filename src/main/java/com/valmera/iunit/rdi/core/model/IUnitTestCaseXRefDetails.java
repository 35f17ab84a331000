/*
 * Bundles a string list, a map from string keys to inner maps of string lists, and a map of string
 * lists. The constructor starts all three empty, and the getters hand out the live collections, so
 * callers that add to them change this object's contents.
 */
package com.valmera.iunit.rdi.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IUnitTestCaseXRefDetails {
	
	private List<String> xRefDetails;
	private Map<String, Map <String,List<String>>> testCaseXRefMap; 
	private Map<String, List<String>> packageMap;
	
	public IUnitTestCaseXRefDetails(){
		xRefDetails=new ArrayList<String>();
		testCaseXRefMap=new HashMap<String, Map <String,List<String>>>();
		packageMap=new HashMap<String, List<String>>();
	}
	
	////getter and setter methods
	
	public List<String> getxRefDetails() {
		return xRefDetails;
	}
	/**
	 * Each setter replaces the reference without copying; passing null undoes the constructor's
	 * non-null default.
	 */
	public void setxRefDetails(final List<String> xRefDetails) {
		this.xRefDetails = xRefDetails;
	}
	public Map<String, Map<String, List<String>>> getTestCaseXRefMap() {
		return testCaseXRefMap;
	}
	public void setTestCaseXRefMap(final Map<String, Map<String, List<String>>> testCaseXRefMap) {
		this.testCaseXRefMap = testCaseXRefMap;
	}
	public Map<String, List<String>> getPackageMap() {
		return packageMap;
	}
	public void setPackageMap(final Map<String, List<String>> packageMap) {
		this.packageMap = packageMap;
	}
	
	
	
	

}
