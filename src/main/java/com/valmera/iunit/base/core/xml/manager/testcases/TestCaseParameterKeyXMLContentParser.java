/*
 * Fills the caller's expectedKeyMap from a keys element. Each element child named like
 * paramIndex_<n> becomes an entry keyed by n, whose value maps each key child's integer id
 * attribute to its text. It returns false and delivers results only through the map.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TestCaseParameterKeyXMLContentParser implements IXMLContentParser {

	Map<Integer,Map<Integer, String>> expectedKeyMap;
	
	public TestCaseParameterKeyXMLContentParser(
			Map<Integer, Map<Integer, String>> expectedKeyMap) {
		this.expectedKeyMap = expectedKeyMap;
	}
	
	@Override
	public String getRootName() {
		return "keys";
	}

	@Override
	public boolean parse(Element rootKey) {
		List<Node> elements = XMLTools.getChildNodes(rootKey);
		for (int i =0; i<elements.size(); i++) {
			if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
				Element paramIndexNode= (Element) elements.get(i);
				// node names look like paramIndex_<n>
				String paramIndex = paramIndexNode.getNodeName().substring(paramIndexNode.getNodeName().indexOf('_')+1);
				
				
				Map<Integer, String> dbKeyMap = new HashMap<Integer, String>();
				for (Element keyNode:  XMLTools.getElements(paramIndexNode, "key")) {
					int id = getIntAttributeValue(keyNode, "id");
					String value  = keyNode.getTextContent();
					// A repeated id overwrites the earlier value, and keys with no id all land
					// under -1.
					dbKeyMap.put(id, value);
				}
				// A repeated paramIndex replaces the earlier inner map.
				this.expectedKeyMap.put(Integer.valueOf(paramIndex), dbKeyMap);
			}
		}
		return false;
	}
	
	protected int getIntAttributeValue(Element node, String attributeName){
		final String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null && !"".equals(attributeValue))
			return Integer.valueOf(attributeValue);
		return -1;
	}

}
