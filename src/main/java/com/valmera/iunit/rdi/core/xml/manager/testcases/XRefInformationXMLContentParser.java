/*
 * Builds the cross-reference view of an "objects" document. For each "object" it records a
 * "name_type" key, the names of its packages, and for each package the names of its test cases.
 * The results are handed to IUnitTestCaseXRefDetails as a key list, a key-to-packages map and a
 * key-to-package-to-test-cases map. The key is built from trimmed attributes, so name PGM1 and
 * type *PGM give "PGM1_*PGM", which is the same form XRefInformationXMLContentProvider.update
 * builds to find an object.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.IUnitTestCaseXRefDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * cross reference information parser class
 * 
 *
 */
public class XRefInformationXMLContentParser implements IXMLContentParser{
	
	private IUnitTestCaseXRefDetails xRefInfo;
		
	public XRefInformationXMLContentParser(IUnitTestCaseXRefDetails xRefInfo){
		this.xRefInfo = xRefInfo;
	}

	public String getRootName() {
		return "objects";
	}

	public boolean parse(Element root) {
		
		List<String> objectList = new ArrayList<String>();
		Map<String, List<String>> packageMap = new HashMap<String, List<String>>();
		Map<String, Map<String, List<String>>> testCaseXrefMap = new HashMap<String,Map<String, List<String>>>();
				
		for (Element objectNode : XMLTools.getElements(root, "object")) {
			//object details
			String objectName    = getAttributeValue(objectNode,"name");
			String objectType    = getAttributeValue(objectNode,"type");
					   
			String object        = objectName + "_" + objectType;
			objectList.add(object);
			// packageList and packageTestCaseMap are created fresh for each object, so packages
			// are never merged across objects.
			List<String> packageList = new ArrayList<String>();
			Map<String, List<String>> packageTestCaseMap = new HashMap<String, List<String>>();
			
			for (Element packageNode : XMLTools.getElements(objectNode, "package")) {

				String packageName = getAttributeValue(packageNode, "name");
				packageList.add(packageName);
				List<String> testCaseList = new ArrayList<String>();
				
				for (Element testCaseNode : XMLTools.getElements(packageNode, "testcase")) {
					
					String testCaseName = getAttributeValue(testCaseNode, "name"); 
					testCaseList.add(testCaseName);
				}
				// A package name repeated under one object appears twice in packageList, and the
				// map keeps only the later package's test cases.
				packageTestCaseMap.put(packageName, testCaseList);
				// This put runs inside the package loop, so an object with no "package" children
				// is in objectList and testCaseXrefMap but has no packageMap entry.
				packageMap.put(object,packageList);
			}
			testCaseXrefMap.put(object, packageTestCaseMap);
		}
		xRefInfo.setPackageMap(packageMap);
		xRefInfo.setxRefDetails(objectList);
		xRefInfo.setTestCaseXRefMap(testCaseXrefMap);
		return true;
	}

	/**
	 * retrieve value for given attribute name of the node
	 * @param node
	 * @param attributeName
	 * @return
	 */
	
	protected String getAttributeValue(Element node, String attributeName){
		
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null) {
			return attributeValue.trim();
		} else {
			return "";
		}
	}

}
