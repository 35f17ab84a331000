/*
 * Reads an "objects" XML element into the module-details holder given to the constructor. Each
 * object element becomes a "name/type/library" key, and each key maps to a list of
 * "name/attribute/sourcelibrary/sourcefile/sourcename" strings. For an object of type *MODULE, the
 * library is blanked and the object element itself supplies the single module string. For other
 * types, the strings come from the module children of its modules element. After the loop, parse
 * stores the key-to-modules map and the ordered key list on the holder and returns true.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitBoundModuleDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class BoundObjectInformationXMLContentParser implements IXMLContentParser {

	private IUnitBoundModuleDetails boundModuleInfo;

	public BoundObjectInformationXMLContentParser(
			IUnitBoundModuleDetails boundModuleInfo) {

		super();
		this.boundModuleInfo = boundModuleInfo;
	}

	public String getRootName() {
		return "objects";
	}

	public boolean parse(Element root) {
		String moduleDetails;

		List<String> objectDetailList = new ArrayList<String>();
		List<String> moduleDetailList = new ArrayList<String>();
		Map<String, List<String>> objectMap = new HashMap<String, List<String>>();

		for (Element objectNode : XMLTools.getElements(root,
				"object")) {

			// A fresh list per object is needed because the map stores the list itself; sharing
			// one list would give every key the same modules.
			moduleDetailList = new ArrayList<String>();

			String objectName = getAttributeValue(objectNode,
					"name");
			String objectLibrary = getAttributeValue(objectNode,
					"library");
			String objectType = getAttributeValue(objectNode,
					"type");

			if ("*MODULE"
					.equalsIgnoreCase(objectType.trim())) {

				objectLibrary = ""; // the library is not part of a module's key
			}

			String objectDetails = new StringBuilder(objectName.trim())
					.append("/").append(objectType.trim()).append("/")
					.append(objectLibrary.trim()).toString();

			objectDetailList.add(objectDetails);

			if (!"*MODULE".equalsIgnoreCase(objectType
					.trim())) {

				// object is not a module: collect its bound modules
				Element modulesNode = XMLTools.getElement(objectNode,
						"modules");

				for (Element moduleNode : XMLTools.getElements(modulesNode,
						"module")) {

					moduleDetails = getModuleDetail(moduleNode);
					moduleDetailList.add(moduleDetails);
				}

			} else {
				// it means module exists at object level with type *MODULE
				moduleDetails = getModuleDetail(objectNode);
				moduleDetailList.add(moduleDetails);
			}

			// A later object with the same key replaces the earlier module list in the map, but
			// the key list keeps both entries.
			objectMap.put(objectDetails, moduleDetailList);

		}
		boundModuleInfo.setObjectMap(objectMap);
		boundModuleInfo.setBoundModuleInfo(objectDetailList);

		return true;
	}

	private String getModuleDetail(Element moduleNode) {

		String attribute = getAttributeValue(moduleNode,
				"attribute");

		String name = getAttributeValue(moduleNode, "name");

		String sourceFile = getAttributeValue(moduleNode,
				"sourcefile");
		String sourceLib = getAttributeValue(moduleNode,
				"sourcelibrary");
		String sourceName = getAttributeValue(moduleNode,
				"sourcename");

		// The library comes before the file here, so name MOD1, attribute RPGLE, sourcelibrary
		// SRC, sourcefile QRPGLESRC, sourcename MOD1 gives "MOD1/RPGLE/SRC/QRPGLESRC/MOD1".
		String moduleDetails = new StringBuilder(name.trim()).append("/")
				.append(attribute.trim()).append("/").append(sourceLib.trim())
				.append("/").append(sourceFile.trim()).append("/")
				.append(sourceName.trim()).toString();
		return moduleDetails;

	}

	/**
	 * DOM getAttribute returns an empty string for an absent attribute, so a missing attribute
	 * reaches the key builders as "".
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		final String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null)
			return attributeValue.trim();
		return "";
	}

}
