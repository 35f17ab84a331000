/*
 * Reads an "objects" document into IUnitBoundModuleDetails. It builds a list of
 * "name/type/library" keys, one per "object" element in document order, and a map from each key to
 * that object's module strings in "name/attribute/sourcelibrary/sourcefile/sourcename" form. For
 * an object that is not *MODULE, the module strings come from the "module" children of its
 * "modules" element. A *MODULE object is its own single module, read from its own attributes. Both
 * collections are built fresh on each call and handed to the holder through its setters.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.IUnitBoundModuleDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * bound object information parser class
 * 
 *
 */
public class BoundObjectInformationXMLContentParser implements IXMLContentParser{
	
	private IUnitBoundModuleDetails boundModuleInfo;
		
	public BoundObjectInformationXMLContentParser(IUnitBoundModuleDetails boundModuleInfo){
		this.boundModuleInfo = boundModuleInfo;
	}

	public String getRootName() {
		return "objects";
	}

	public boolean parse(Element root) {
		
		List<String> objectDetailList = new ArrayList<String>();
		Map<String,List<String>> objectMap = new HashMap<String,List<String>>();
		
		for (Element objectNode : XMLTools.getElements(root, "object")) {
			
			/* create the string array to add to the objectList,  object details are name/type/library,
			 * module info is module name/module attribute/object source library/object source file name/ object source member name
			 */
			String objectName    = getAttributeValue(objectNode,"name");
			String objectLibrary = getAttributeValue(objectNode,"library");
			String objectType    = getAttributeValue(objectNode,"type");
			List<String> moduleDetailList = new ArrayList<String>();
			
			if("*MODULE".equalsIgnoreCase(objectType.trim())){
				objectLibrary = "";
			}
			
			String objectDetails = objectName.trim() + "/" + objectType.trim() + "/" + objectLibrary.trim();
			objectDetailList.add(objectDetails);
					
			if(!"*MODULE".equalsIgnoreCase(objectType.trim())){
				
				Element modulesNode = XMLTools.getElement(objectNode,"modules");
				
				for (Element moduleNode : XMLTools.getElements(modulesNode, "module")){
					
					String moduleDetails = getModuleDetail(moduleNode);
					moduleDetailList.add(moduleDetails);
	
				}
			}
			else{
				
				// incase of module object itself is the module...
				
				String moduleDetails = getModuleDetail(objectNode);
				moduleDetailList.add(moduleDetails);
			}
			
			// If two objects give the same key, the list holds the key twice and the map keeps
			// only the later object's modules.
			objectMap.put(objectDetails,moduleDetailList);
			
		}
		
		boundModuleInfo.setObjectMap(objectMap);
		boundModuleInfo.setBoundModuleInfo(objectDetailList);
		return true;
	}

	private String getModuleDetail(Element moduleNode){
		
		String attribute      = getAttributeValue(moduleNode,"attribute");
		String name           = getAttributeValue(moduleNode,"name");
		String sourceFile     = getAttributeValue(moduleNode,"sourcefile");
		String sourceLib      = getAttributeValue(moduleNode,"sourcelibrary");
		String sourceName     = getAttributeValue(moduleNode,"sourcename");
		
		// Source library comes before source file, so for example
		// "MOD1/RPGLE/SRCLIB/QRPGLESRC/MOD1".
		String moduleDetails = name.trim() + "/" + attribute.trim() + "/" + sourceLib.trim() +"/" +sourceFile.trim() + "/" +sourceName.trim();
		
		return moduleDetails;
	}
	
	protected String getAttributeValue(Element node, String attributeName){
		
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null) {
			return attributeValue.trim();
		} else {
			return "";
		}
	}

}
