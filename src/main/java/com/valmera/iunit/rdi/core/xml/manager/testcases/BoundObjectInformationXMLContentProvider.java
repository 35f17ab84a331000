package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.rdi.core.model.IUnitBoundModuleDetails;
import com.valmera.iunit.rdi.core.model.IUnitBoundObject;
import com.valmera.iunit.rdi.core.model.IUnitBoundObjects;
import com.valmera.iunit.rdi.core.model.IUnitObject;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Bound object information XMLContent provider.
 * 
 */
public class BoundObjectInformationXMLContentProvider extends AbstractXMLContentProvider {

	private IUnitObject object;
	private IUnitBoundModuleDetails boundModuleDetails;
	
	
	public BoundObjectInformationXMLContentProvider(IUnitObject object){
		this.object          = object;
	}
	
	public BoundObjectInformationXMLContentProvider(IUnitObject object, IUnitBoundModuleDetails boundModuleDetails){
		this.object          	= object;
		this.boundModuleDetails = boundModuleDetails;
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
		// Needs the two-argument constructor, because the one-argument one leaves
		// boundModuleDetails null.
		List<String> objectInfoList = boundModuleDetails.getBoundModuleInfo();
		String objectName = object.getName();
		String objectLibrary = object.getObjectLibrary();
		String objectType = object.getObjectType();
		// Must match the parser's "name/type/library" key. The parser stores *MODULE objects with
		// an empty library, so those are looked up in the list with an empty library.
		String objectDetails = objectName.trim() + "/" + objectType.trim() + "/" + objectLibrary.trim();
		String listKey = objectType.trim().equalsIgnoreCase("*MODULE")
				? objectName.trim() + "/" + objectType.trim() + "/" : objectDetails;
		
		// A listed object is rewritten by removing its node and appending a fresh one. The object
		// therefore moves to the end of the root.
		if(objectInfoList.contains(listKey)){
			
			for (Element objectNode : XMLTools.getElements(root, "object")) {
				
				objectName    = getAttributeValue(objectNode,"name");
				objectLibrary = getAttributeValue(objectNode,"library");
				objectType    = getAttributeValue(objectNode,"type");
				
				String objectCheck = objectName.trim() + "/" + objectType.trim() + "/" + objectLibrary.trim();
				
				if(objectDetails.equalsIgnoreCase(objectCheck)){
					
					//if object already exists then delete the node and rewrite..
					Node parentNode = objectNode.getParentNode();
					if (parentNode != null){
						parentNode.removeChild(objectNode);
						// Only the first matching node is removed. A node that has no parent is
						// skipped, and the search goes on.
						break;
					}
				}
			}
			//now add the node... 
			addNewObjectNode(root);
		}
		else{
			// object doesnot exists in the file.. so add the object node..
			addNewObjectNode(root);
		}
			
	}
	
	/**
	 * Appends one object node with its trimmed name, type and library. Every object gets a modules
	 * element, which is empty when count() is 0. Bound objects are written in index order.
	 */
	private void addNewObjectNode(Element root){
		
		Element objectNode  = XMLTools.addElement(root, "object");
		objectNode.setAttribute("name", object.getName().trim());
		objectNode.setAttribute("type", object.getObjectType().trim());
		objectNode.setAttribute("library", object.getObjectLibrary().trim());
		
		/* if object is module then add few attributes... object source member, source file, source library and attribute*/
		String objectType = object.getObjectType();
		// These four attributes on the object node let the parser read a *MODULE object as its own
		// module entry.
		if(objectType.equalsIgnoreCase("*MODULE")){
			objectNode.setAttribute("sourcename",object.getSourceMbrName().trim());
			objectNode.setAttribute("sourcefile",object.getSourceFile().trim());
			objectNode.setAttribute("sourcelibrary",object.getSourceLibrary().trim());
			objectNode.setAttribute("attribute",object.getAttribute().trim());
		}
		
		Element modulesNode = XMLTools.addElement(objectNode,"modules");
		IUnitBoundObjects boundObjects = object.getBoundObjects();
		
		for(int i = 0; i < boundObjects.count(); i++){
			
			IUnitBoundObject boundObject = boundObjects.get(i);
			Element moduleNode = XMLTools.addElement(modulesNode,"module");
			moduleNode.setAttribute("name", boundObject.getName().trim());
			moduleNode.setAttribute("attribute", boundObject.getAttribute().trim());
			moduleNode.setAttribute("sourcename", boundObject.getSourceMbrName().trim());
			moduleNode.setAttribute("sourcefile", boundObject.getSourceFile().trim());
			moduleNode.setAttribute("sourcelibrary", boundObject.getSourceLibrary().trim());
			
		}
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
