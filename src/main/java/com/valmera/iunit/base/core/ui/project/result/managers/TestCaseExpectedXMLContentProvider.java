package com.valmera.iunit.base.core.ui.project.result.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Insert Expected Value to <testcase> node under <expectedValue_n> tag
 * 
 */
public class TestCaseExpectedXMLContentProvider implements
		IXMLContentProvider {
	
	/**
	 * True when built from a single expected string, false when built from a result list;
	 * provide() reads only the field set by the chosen constructor.
	 */
	boolean singleEntry;
	String expectedString;
	IUnitResults expectedResults;
	
	public TestCaseExpectedXMLContentProvider(String expectedString) {
		this.expectedString = expectedString;
		this.singleEntry = true;
	}
	
	public TestCaseExpectedXMLContentProvider(IUnitResults expectedResults) {
		this.expectedResults = expectedResults;
		this.singleEntry = false;
	}

	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public String getRootName() {
		return "testcase";
	}

	@Override
	public void provide(Document document, Element root) {
		if (!singleEntry) {
			// Create node(s) for Expected Value(s)
			for (int i = 0 ; i < expectedResults.count() ; i++) {
				IUnitResult result = expectedResults.get(i);
				// The tag suffix is the zero-based position in the list, so the third result goes
				// under expectedValue_2.
				Element inputNode = XMLTools.addElement(root, "expectedValue_" + i);
				// if the expected value had been define and save in project before, we must
				// remove it to recreate new one with updated one
				removeCDataSection(inputNode);
				inputNode.appendChild(document.createCDATASection(result.getRawOutputString()));			
			}
		} else {
			// Create node for Expected Value
			Element inputNode = XMLTools.addElement(root, "expectedValue_0");
			// The single-string form always targets expectedValue_0.
			removeCDataSection(inputNode);
			inputNode.appendChild(document.createCDATASection(this.expectedString));			
		}
	}

	/**
	 * Remove CDATASection Tag
	 * @param node
	 */
	public static void removeCDataSection(Element node) {
		// Only the first child is examined; an empty node, or one whose first child is not CDATA,
		// is left unchanged.
		if (null != node.getFirstChild()) {
			if (node.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
				node.removeChild(node.getFirstChild());
			}
		}
	}	
}
