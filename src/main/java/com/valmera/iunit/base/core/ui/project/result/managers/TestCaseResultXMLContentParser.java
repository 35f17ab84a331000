/*
 * Appends the text of each element child of a testcase root to a caller-supplied list, in document
 * order, skipping non-element nodes.
 */
package com.valmera.iunit.base.core.ui.project.result.managers;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TestCaseResultXMLContentParser implements
		IXMLContentParser {
	private List<String> resultList;
	
	/**
	 * The caller's list is stored and never cleared, so every parse call appends to it.
	 */
	public TestCaseResultXMLContentParser(List<String> resultList) {
		this.resultList = resultList;
	}
		
	@Override
	public String getRootName() {
		return "testcase";
	}

	@Override
	public boolean parse(Element root) {
		List<Node> elements = XMLTools.getChildNodes(root);
		for (int i = 0 ; i < elements.size() ; i++) {
			if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
				Element node = (Element)elements.get(i);
				// Text content includes CDATA, so a child wrapping abc in CDATA adds "abc".
				resultList.add(node.getTextContent());				
			}			
		}		
		return false;
	}
	

}
