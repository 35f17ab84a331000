/*
 * Reads a cross-reference document rooted at "objects" into three structures and hands them to the
 * details object given at construction. Each object is keyed as name and type joined by an
 * underscore. The structures are: a list of those keys, a map from key to package names, and a map
 * from key to a map of package name to test case names. Attribute values are trimmed, and parse
 * always returns true.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitTestCaseXRefDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class XRefInformationXMLContentParser implements IXMLContentParser {
	
	private IUnitTestCaseXRefDetails xRefInfo;

	public XRefInformationXMLContentParser (IUnitTestCaseXRefDetails xRefInfo){
		this.xRefInfo = xRefInfo;
	}
	
	@Override
	public String getRootName() {
		return "objects";
	}

	@Override
	public boolean parse(Element root) {
		List<String> objectList = new ArrayList<String>();
		Map<String , List<String>> packageMap = new HashMap<String , List<String>>();
		Map<String, Map<String, List<String>>> testCaseXrefMap = new HashMap<String, Map<String,List<String>>>();
		for (Element objectNode : XMLTools.getElements(root, "object")) {
			String objectName = getAttributeValue(objectNode, "name");		
			String objectType = getAttributeValue(objectNode, "type");	
			// For example, name "A" and type "B" give the key "A_B". If the same key repeats, it
			// is listed twice and the later entry replaces the earlier one in both maps.
			String object = objectName+"_"+objectType;
			objectList.add(object);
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
				packageTestCaseMap.put(packageName, testCaseList);
				// This put sits inside the package loop, so an object with no package elements
				// gets no packageMap entry. It still gets a list entry and an empty map in
				// testCaseXrefMap.
				packageMap.put(object, packageList);
			}
			testCaseXrefMap.put(object, packageTestCaseMap);
		}
		xRefInfo.setPackageMap(packageMap);
		xRefInfo.setxRefDetails(objectList);
		xRefInfo.setTestCaseXRefMap(testCaseXrefMap);
		return true;
	}
	
	/**
	 * The null check returns "" if getAttribute yields null, and otherwise the value trimmed of
	 * surrounding spaces.
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null) {
			return attributeValue.trim();
		}
		return "";
	}
	

}
