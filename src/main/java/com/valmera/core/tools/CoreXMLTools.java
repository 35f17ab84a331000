package com.valmera.core.tools;

import com.valmera.aev.core.tools.XMLTools;

import org.w3c.dom.NamedNodeMap;

/**
 * XML helpers of the core library.
 */
public final class CoreXMLTools {

	private CoreXMLTools() {
	}

	/**
	 * @param attributes the attributes of a node, may be null.
	 * @param name       an attribute name.
	 * @return true when the attribute reads as true (YES, *YES, Y, 1, ON, TRUE,
	 *         in any case); false when it is absent or reads otherwise.
	 */
	public static boolean getBooleanAttribute(NamedNodeMap attributes, String name) {
		return CoreStringTools.stringToBoolean(XMLTools.getStringAttribute(attributes, name));
	}
}
