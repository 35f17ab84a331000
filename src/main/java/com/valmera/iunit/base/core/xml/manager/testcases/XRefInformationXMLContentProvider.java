/*
 * Writes or edits a cross-reference document that links an object, by name and type, to packages
 * and the test case names in them. provide appends a new object, package and testcase chain for
 * the held test case. update relies on the key list and package map held by xRefDetails. If the
 * test case's object key is not listed, it appends a new chain. If it is listed, it finds the
 * matching object element and either removes the test case (isDelete) or adds it under its
 * package, creating the package when that is not listed. The one-argument constructor leaves
 * xRefDetails null, so only provide can be used with it.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCaseXRefDetails;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XRefInformationXMLContentProvider extends AbstractXMLContentProvider {

	private IUnitTestCase testCase;
	private boolean isDelete;
	private IUnitTestCaseXRefDetails xRefDetails;
	
	public XRefInformationXMLContentProvider (IUnitTestCase testCase) {
		this.testCase = testCase;
	}
	
	
	public XRefInformationXMLContentProvider (IUnitTestCase testCase, IUnitTestCaseXRefDetails xRefDetails, boolean isDelete) {
		this.testCase = testCase;
		this.xRefDetails = xRefDetails;
		this.isDelete = isDelete;
	}

	
	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public String getRootName() {
		 return "objects";
	}

	@Override
	public void provide(Document document, Element root) {		
		addNewObjectNode(root);
	}

	@Override
	public void update(Document document, Element root) {		
		List<String> objectInfoList =  xRefDetails.getxRefDetails(); 
		Map<String, List<String>> packageMap = xRefDetails.getPackageMap();
		IUnitObject object = testCase.getParentObject();
		// Both parts are trimmed to form the same "name_type" shape the parser builds. The
		// contains check is case-sensitive, while the element match below ignores case.
		String objectStr =object.getName().trim()+"_"+object.getObjectType().trim();
		if(objectInfoList.contains(objectStr)){			
			for (Element objectNode : XMLTools.getElements(root, "object")) {
				String objectName = getAttributeValue(objectNode, "name");		
				String objectType = getAttributeValue(objectNode, "type");	
				String objectStrcheck = objectName+"_"+objectType;
				if(objectStr.equalsIgnoreCase(objectStrcheck)){
					// For every package element whose name matches the test case's package,
					// ignoring case, the first testcase with a matching trimmed name is removed.
					// The break only ends that package's inner loop.
					if(isDelete){						
						for (Element packageNode : XMLTools.getElements(objectNode, "package")) {
							String packageName = getAttributeValue(packageNode, "name");
							if(packageName.equalsIgnoreCase(testCase.getPackageName())){								
								for (Element testCaseNode : XMLTools.getElements(packageNode, "testcase")) {
									String testCaseName = getAttributeValue(testCaseNode, "name");
									if(testCaseName.equalsIgnoreCase(testCase.getName().trim())){
										Node parentNode = testCaseNode.getParentNode();
										if(parentNode != null){
											parentNode.removeChild(testCaseNode);											
											break;
										}						
									}
								}					
							}							
						}
					} else{
				
						 // Only map entries whose key matches this object are used.
						 // packageList.contains compares exactly, while the element match below
						 // ignores case.
						 for (Map.Entry<String, List<String>> entry : packageMap.entrySet()) {
							 List<String> packageList = entry.getValue();
							 if(entry.getKey().equalsIgnoreCase(objectStrcheck)){
								 if(packageList.contains(testCase.getPackageName())){
									 for (Element packageNode : XMLTools.getElements(objectNode, "package")) {
										 String packageName = getAttributeValue(packageNode, "name");
										 if(packageName.equalsIgnoreCase(testCase.getPackageName())){
											 // A testcase element is added under every package
											 // element with a matching name. No check is made for
											 // an existing testcase of the same name.
											 Element testCaseNode = XMLTools.addElement(packageNode, "testcase");
											 testCaseNode.setAttribute("name", testCase.getName());
										 }
									 }
								 } else{
									 Element packageNode = XMLTools.addElement(objectNode, "package");
									 packageNode.setAttribute("name", testCase.getPackageName());
									 Element testCaseNode = XMLTools.addElement(packageNode, "testcase");
									 testCaseNode.setAttribute("name", testCase.getName());	
								 }
							 }
						 }
						 // In add mode, processing stops after the first matching object element.
						 // In delete mode, later object elements with the same key are also
						 // scanned.
						 break;
					}
				}
			}
		} else{
			addNewObjectNode(root);				
		}
	}
	

	/**
	 * Name and type are written untrimmed here, while update trims them when it builds the lookup
	 * key.
	 */
	private void addNewObjectNode(Element root) {
		Element parentObjectNode = XMLTools.addElement(root, "object");
		IUnitObject parentObject = testCase.getParentObject();
		parentObjectNode.setAttribute("name", parentObject.getName());					
		parentObjectNode.setAttribute("type", parentObject.getObjectType());	
		Element packageNode = XMLTools.addElement(parentObjectNode, "package");
		packageNode.setAttribute("name", testCase.getPackageName());
		Element testCaseNode = XMLTools.addElement(packageNode, "testcase");
		testCaseNode.setAttribute("name", testCase.getName());
	}	
	
	/**
	 * Returns "" for a null attribute, and otherwise the value with surrounding spaces trimmed, so
	 * lookups in update compare trimmed text.
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null) {
			return attributeValue.trim();
		}
		return "";
	}
	

}
