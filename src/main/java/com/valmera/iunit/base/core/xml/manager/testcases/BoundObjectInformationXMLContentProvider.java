/*
 * Writes one IUnitObject into an "objects" XML element as an object element. The element carries
 * name, type and library, plus source attributes when the type is *MODULE, and holds a modules
 * child with one module element per bound object. provide simply appends this element. update
 * first looks up the object's "name/type/library" key in the holder's key list, which the parser
 * fills. If the key is found, update removes the first matching object element from root before
 * appending a fresh one, so saving an object again replaces its entry. update reads
 * boundModuleDetails, which only the two-argument constructor sets.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.base.core.model.IUnitBoundModuleDetails;
import com.valmera.iunit.base.core.model.IUnitBoundObject;
import com.valmera.iunit.base.core.model.IUnitBoundObjects;
import com.valmera.iunit.base.core.model.IUnitObject;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BoundObjectInformationXMLContentProvider extends
		AbstractXMLContentProvider {

	private IUnitObject object;
	private IUnitBoundModuleDetails boundModuleDetails;

	public BoundObjectInformationXMLContentProvider(IUnitObject object) {
		this.object = object;
	}

	public BoundObjectInformationXMLContentProvider(IUnitObject object,
			IUnitBoundModuleDetails boundModuleDetails) {

		super();
		this.object = object;
		this.boundModuleDetails = boundModuleDetails;
	}

	public String getEncoding() {
		return "ISO8859-1";
	}

	public String getRootName() {
		return "objects";
	}

	public void provide(Document document, Element root) {

		// now add object child info under <object> parent
		addNewObjectNode(root);

	}

	public void update(Document document, Element root) {

		// The list holds the keys built by the parser, so it reflects the document as last parsed.
		List<String> objectInfoList = boundModuleDetails.getBoundModuleInfo();

		String objectName = object.getName();
		String objectLibrary = object.getObjectLibrary();
		String objectType = object.getObjectType();

		// Built in the same "name/type/library" form as the parser's keys so that the contains
		// check can find it. For *MODULE the library is left out, as in the parser's keys.
		String objectDetails = new StringBuilder(objectName.trim()).append("/")
				.append(objectType.trim()).append("/")
				.append(objectType.trim().equalsIgnoreCase("*MODULE") ? "" : objectLibrary.trim()).toString();

		// contains matches the key exactly, while the search below compares ignoring case.
		if (objectInfoList.contains(objectDetails)) {

			// remove the existing entry for this object before re-adding it
			String objectCheck;
			for (Element objectNode : XMLTools.getElements(root,
					"object")) {

				objectName = getAttributeValue(objectNode,
						"name");
				objectLibrary = getAttributeValue(objectNode,
						"library");
				objectType = getAttributeValue(objectNode,
						"type");

				objectCheck = new StringBuilder(objectName.trim()).append("/")
						.append(objectType.trim()).append("/")
						.append(objectType.trim().equalsIgnoreCase("*MODULE") ? "" : objectLibrary.trim()).toString();

				if ((objectDetails.equalsIgnoreCase(objectCheck))) {
					Node parentNode = objectNode.getParentNode();
					if (parentNode != null) {
						// Only the first matching element is removed; the break ends the search
						// there.
						parentNode.removeChild(objectNode);
						break;
					}

				}

			}

			// add object child info under <object> parent
			addNewObjectNode(root);
		}

		else {
			// add object child info under <object> parent
			addNewObjectNode(root);
		}

	}

	/**
	 * The library attribute is written even for *MODULE, although the key ignores it. For a
	 * *MODULE, the parser reads the source attributes from this object element rather than from
	 * module children.
	 */
	private void addNewObjectNode(Element root) {
		Element objectNode = XMLTools.addElement(root,
				"object");
		objectNode.setAttribute("name", object.getName()
				.trim());
		objectNode.setAttribute("type", object
				.getObjectType().trim());
		objectNode.setAttribute("library", object
				.getObjectLibrary().trim());

		String objectType = object.getObjectType();
		if (objectType.equalsIgnoreCase("*MODULE")) {
			objectNode.setAttribute("sourcename", object
					.getSourceMbrName().trim());
			objectNode.setAttribute("sourcefile",
					object.getSourceFile().trim());
			objectNode.setAttribute("sourcelibrary", object
					.getSourceLibrary().trim());
			objectNode.setAttribute("attribute", object
					.getAttribute().trim());
		}
		// The modules element is added even when there are no bound objects, leaving it empty.
		Element modulesNode = XMLTools.addElement(objectNode,
				"modules");

		IUnitBoundObjects boundObjects = object.getBoundObjects();

		// Walking by index from 0 to count() keeps the bound objects in their model order in the
		// XML.
		for (int i = 0; i < boundObjects.count(); i++) {
			IUnitBoundObject boundObject = boundObjects.get(i);
			Element moduleNode = XMLTools.addElement(modulesNode,
					"module");
			moduleNode.setAttribute("name", boundObject
					.getName().trim());
			moduleNode.setAttribute("attribute", boundObject
					.getAttribute().trim());
			moduleNode.setAttribute("sourcename", boundObject
					.getSourceMbrName().trim());
			moduleNode.setAttribute("sourcefile", boundObject
					.getSourceFile().trim());
			moduleNode.setAttribute("sourcelibrary",
					boundObject.getSourceLibrary().trim());

		}

	}

	/**
	 * As in the parser, a missing attribute yields "" because DOM getAttribute returns an empty
	 * string for it.
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		final String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null)
			return attributeValue.trim();
		return "";
	}
}
