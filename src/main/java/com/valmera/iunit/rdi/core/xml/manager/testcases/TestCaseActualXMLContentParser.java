/*
 * Copies the key values stored under "actualValue_<parentIndex>" in a "testcase" root into the
 * caller's dbKeyMap, keyed by each key element's integer "id". The map passed to the constructor
 * is filled in place, and parse returns false even after it succeeds.
 */
package com.valmera.iunit.rdi.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ACTUAL value details parser
 * 
 * 
 */
public class TestCaseActualXMLContentParser implements IXMLContentParser{
	public Map<Integer , String> dbKeyMap;
	public String parentIndex;
		
	public TestCaseActualXMLContentParser(String parentIndex, Map<Integer , String> dbKeyMap){
		this.parentIndex = parentIndex;
		this.dbKeyMap    = dbKeyMap;
	}

	public String getRootName() {
		return "testcase";
	}

	public boolean parse(Element root) {
		
		// With parentIndex "2", the element looked up is "actualValue_2".
		Element  actualNode  = XMLTools.getElement(root,  "actualValue_" + parentIndex);
		Element  keysNode    = XMLTools.getElement(actualNode, "keys");
		
		List<Node> elements = XMLTools.getChildNodes(keysNode);
		
		for(int i = 0; i < elements.size(); i++){
			// Only element children count, so whitespace text between key elements is skipped.
			if(elements.get(i).getNodeType() == Node.ELEMENT_NODE){
				Element key = (Element)elements.get(i);
				// A key with no id is stored under -1, so several such keys share one entry and
				// the last one wins.
				int id = getIntAttributeValue(key,"id");
				String value = key.getTextContent();
				this.dbKeyMap.put(id,value);
			}
		}
	    return false;
    }
	
	/**
	 * retrieve value for given attribute name of the node
	 * @param node
	 * @param attributeName
	 * @return
	 */
	protected int getIntAttributeValue(Element node, String attributeName){
		
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null && !"".equals(attributeValue)) {
			// The value is not trimmed, so an id such as " 3" throws NumberFormatException.
			return Integer.valueOf(attributeValue);
		} else {
			return -1;
		}
	}
}
