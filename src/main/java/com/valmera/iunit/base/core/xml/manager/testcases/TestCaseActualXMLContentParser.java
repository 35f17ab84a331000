/*
 * Parses a testcase element in one of two modes fixed by the constructor. In execution mode, each
 * element child of the root yields a three-item list of actual value, variable value and
 * code-coverage report path. These lists are stored in actualMap under consecutive indexes from 0.
 * Otherwise, the parser finds the element named "actualValue_" plus parentIndex and puts each
 * element child of its keys node into dbKeyMap, keyed by the integer id attribute. Both branches
 * return false and hand back results only through the maps.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TestCaseActualXMLContentParser implements IXMLContentParser{

	private Map<Integer, String> dbKeyMap;
	private String parentIndex;
	private Map<Integer, List<String>> actualMap;
	private boolean isExecution ;
	
	public TestCaseActualXMLContentParser(String parentIndex, Map<Integer, String> dbKeyMap) {
		this.parentIndex = parentIndex;
		this.dbKeyMap = dbKeyMap;
	}

	public TestCaseActualXMLContentParser(
			Map<Integer, List<String>> actualMap, boolean isExecution) {
		this.actualMap = actualMap;
		this.isExecution = isExecution;
	}

	@Override
	public String getRootName() {
		return "testcase";
	}

	@Override
	public boolean parse(Element testCaseroot) {
		
		
		List<Node> actualValueList;
		
		// The first constructor leaves isExecution false, so that form takes the key branch.
		if(this.isExecution){
			
			actualValueList = XMLTools.getChildNodes(testCaseroot);
			int paramIndex =0;
			// Clearing instead of replacing keeps the caller's map instance, so the caller sees
			// the new entries.
			if (this.actualMap == null)
				this.actualMap = new HashMap<Integer,List<String>>();
			else
				this.actualMap.clear();
					
			// paramIndex advances only for element children, so whitespace text nodes leave no
			// gaps: children [text, element, text, element] give keys 0 and 1.
			for(int i=0; i<actualValueList.size(); i++){
				
				String variableValue = "";
				String actualValue = "";
				String codeCovValue  = "";
				List<String> valueList = new ArrayList<String>();
		        if (actualValueList.get(i).getNodeType() == Node.ELEMENT_NODE) {
		        	Element actualElement = (Element) actualValueList.get(i);
		        	
		        	Element variableNode = XMLTools.getElement(actualElement, "variableValue");
		            variableValue = variableNode.getTextContent();
		            
		            Element actualNode = XMLTools.getElement(actualElement, "actualValue");
		            actualValue = actualNode.getTextContent();
		            
		           
		            Element codeCovNode = XMLTools.getElement(actualElement, "codeCovReportPath");
		            codeCovValue = codeCovNode.getTextContent();
		        
		            // The list order is actual, variable, code coverage, which differs from the
		            // order the values are read in.
		            valueList.add(actualValue);
		            valueList.add(variableValue);
		            valueList.add(codeCovValue);
		            
		            this.actualMap.put(paramIndex++, valueList);
		        }
			}
			
			return false;
			
		} else {
				// Example: parentIndex "2" looks for the child element "actualValue_2".
				Element actualNode = XMLTools.getElement(testCaseroot, "actualValue"+"_"+parentIndex);
				
				Element keysNode = XMLTools.getElement(actualNode,"keys");
				List<Node> elements = XMLTools.getChildNodes(keysNode);
				
				for(int i=0; i<elements.size(); i++) {
					if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
			        	Element key = (Element)elements.get(i);
			        	// An absent or empty id becomes -1; a non-numeric id makes Integer.valueOf
			        	// throw NumberFormatException.
			        	int id = getIntAttributeValue(key, "id");
			        	
			        	String value = key.getTextContent();
			        	
			        	this.dbKeyMap.put(id, value);
					}
					
					
				}
				
			return false;
		}
		
		
		
	}
	
	protected int getIntAttributeValue(Element node, String attributeName){
		final String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null && !"".equals(attributeValue))
			return Integer.valueOf(attributeValue);
		return -1;
	}

}
