/*
 * Writes a test case's cross-reference into the "objects" document, in the object/package/testcase
 * layout that XRefInformationXMLContentParser reads. provide always appends a new object element.
 * update uses the previously parsed xRefDetails to choose a path. If the parent object's
 * "name_type" key is unknown, it appends a new object. Otherwise it finds the matching object node
 * and either deletes or renames the test case (isDelete) or adds it under its package, creating
 * the package node when the parsed packageMap does not list that package.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.IUnitTestCaseXRefDetails;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Cross reference information XMLContent provider.
 * 
 */
public class XRefInformationXMLContentProvider extends AbstractXMLContentProvider {

	private IUnitTestCase testCase;
	private IUnitTestCaseXRefDetails xRefDetails;
	/**
	 * isDelete and renameAction default to false; oldName and newName are set only by the
	 * six-argument constructor and are used only when renameAction is true.
	 */
	private boolean isDelete;
	private boolean renameAction;
	private String oldName;
	private String newName;
	
	public XRefInformationXMLContentProvider(IUnitTestCase testCase){
		this.testCase          = testCase;
	}
	
	public XRefInformationXMLContentProvider(IUnitTestCase testCase, IUnitTestCaseXRefDetails xRefDetails, boolean isDelete){
		this.testCase          = testCase;
		this.xRefDetails = xRefDetails;
		this.isDelete = isDelete;
	}
	
	public XRefInformationXMLContentProvider(IUnitTestCase testCase, IUnitTestCaseXRefDetails xRefDetails, boolean renameAction,String oldName, String newName, boolean isDelete){
		this.testCase = testCase;
		this.xRefDetails = xRefDetails;
		this.renameAction = renameAction;
		this.oldName = oldName;
		this.newName = newName;
		this.isDelete = isDelete;
	}

	public String getEncoding() {
		return("ISO8859-1");
	}

	public String getRootName() {
		return("objects");
	}

	public void provide(Document document, Element root) {
		
		addNewObjectNode(root);
		
	}

	public void update(Document document, Element root) {
		List<String> objectInfoList = xRefDetails.getxRefDetails();
		Map<String,List<String>> packageMap = xRefDetails.getPackageMap();
		IUnitObject object = testCase.getParentObject();
			
		// Built the same way as the parser's key, for example "PGM1_*PGM"; the contains check
		// below is case-sensitive, but the node match further down ignores case.
		String objectStr = object.getName().trim() + "_" + object.getObjectType().trim();
		
		if(objectInfoList.contains(objectStr)){
			
			for (Element objectNode : XMLTools.getElements(root, "object")) {
				
				String objectName    = getAttributeValue(objectNode,"name");
				String objectType    = getAttributeValue(objectNode,"type");
				
				String objectStrcheck = objectName + "_" + objectType;
				
				if(objectStr.equalsIgnoreCase(objectStrcheck)){
					
					// When deleting, the method does not return, so later object nodes with the
					// same key are also searched.
					if(isDelete){
						//get all the package nodes 
							for (Element packageNode : XMLTools.getElements(objectNode, "package")) {
								String packageName = getAttributeValue(packageNode, "name");
								
								if(packageName.equalsIgnoreCase(testCase.getPackageName())){
									
									for (Element testCaseNode : XMLTools.getElements(packageNode, "testcase")) {
										
										String testCaseName = getAttributeValue(testCaseNode, "name"); 
										if(testCaseName.equalsIgnoreCase(testCase.getName().trim())){
										
											Node parentNode = testCaseNode.getParentNode();
											if (parentNode != null){
												// Without renaming, the matching test case element
												// is removed, and the break below stops scanning
												// this package's test cases.
												if(!renameAction){
													//package is selected, delete the node 
													parentNode.removeChild(testCaseNode);
												}
												/*if renameAction, then only update the testcase name to the name of new test case*/
												if(renameAction){
													// if rename the testcase , update the xml with the new name if testcase is selected, 
													updateNode(root);
													// updateNode walks the whole document and renames
													// every test case named oldName, whatever its object
													// or package.
													continue;
												}
												break;
											}
										}
									}
								}
							}
					}
					else{
						// add the test case under its package, creating the package node if needed
						for ( Map.Entry<String, List<String>> entry: packageMap.entrySet() ) {
						    List<String>packageList = entry.getValue();
						    
						    // Entries whose key is another object are skipped, so at most the
						    // current object's package list is used.
						    if(entry.getKey().equalsIgnoreCase(objectStrcheck)){
						    	// This contains check is case-sensitive while the node match below
						    	// is not; when it succeeds, every package element with a matching
						    	// name gets a new test case.
						    	if(packageList.contains(testCase.getPackageName())){
						    		
						    		for (Element packageNode : XMLTools.getElements(objectNode, "package")) {
						    			String packageName = getAttributeValue(packageNode, "name");
						    		
						    			if(packageName.equalsIgnoreCase(testCase.getPackageName())){
						    				Element testCaseNode  = XMLTools.addElement(packageNode, "testcase");
						    				testCaseNode.setAttribute("name",testCase.getName());
						    			}
						    		}
						    	}
						    	else{
						    		// The package is missing from the parsed map, so a new package
						    		// element holding just this test case is added under the
						    		// object.
						    		Element packageNode  = XMLTools.addElement(objectNode, "package");
						    		packageNode.setAttribute("name",testCase.getPackageName());
						    		Element testCaseNode  = XMLTools.addElement(packageNode, "testcase");
						    		testCaseNode.setAttribute("name",testCase.getName());
						    	}
						    }
						}
						// Returns after the first matching object node, so a test case is added to
						// only one object.
						return;
					}
				}
			}
		}
		else{
			// object doesnot exists in the file.. so add the object node..
			addNewObjectNode(root);
		}
			
	}
	
	/**
	 * Creates one object holding one package and one test case. When renaming, every occurrence of
	 * oldName in the name is replaced, so "TC_OLD_1" with oldName "OLD" and newName "NEW" becomes
	 * "TC_NEW_1".
	 */
	private void addNewObjectNode(Element root){
		
		Element parentObjectNode  = XMLTools.addElement(root, "object");
		IUnitObject parentObject = testCase.getParentObject();
		parentObjectNode.setAttribute("name",parentObject.getName());
		parentObjectNode.setAttribute("type",parentObject.getObjectType());
		
		Element packageNode  = XMLTools.addElement(parentObjectNode, "package");
		packageNode.setAttribute("name",testCase.getPackageName());
		Element testCaseNode  = XMLTools.addElement(packageNode, "testcase");
		
		if(renameAction){
			String tcName = testCase.getName();
			String tcNewName = tcName.replace(oldName,newName);
			testCaseNode.setAttribute("name",tcNewName);
		}
		else{
			testCaseNode.setAttribute("name",testCase.getName());
		}
	}

	protected String getAttributeValue(Element node, String attributeName){
		
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null) {
			return attributeValue.trim();
		} else {
			return "";
		}
	}
	
	private void updateNode(Element root){
		
		for (Element objectNode : XMLTools.getElements(root, "object")) {
			
			for (Element packageNode : XMLTools.getElements(objectNode, "package")) {
				
				for (Element testCaseNode : XMLTools.getElements(packageNode, "testcase")) {
					String testCaseName = getAttributeValue(testCaseNode, "name"); 
					
					// Names are compared trimmed and ignoring case, and the whole new name is
					// written in place of the old one.
					if(testCaseName.equalsIgnoreCase(oldName)){
						testCaseNode.setAttribute("name",newName);
						System.out.println(testCaseNode);
					}
				}
			}
		}
	}

}
