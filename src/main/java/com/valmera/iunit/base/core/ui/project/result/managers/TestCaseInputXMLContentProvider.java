package com.valmera.iunit.base.core.ui.project.result.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Insert Input Value to <testcase> node under <inputValue_n> tag
 * 
 */
public class TestCaseInputXMLContentProvider implements
		IXMLContentProvider {

	/**
	 * True when built from a single input string, false when built from a result list; provide()
	 * reads only the field set by the chosen constructor.
	 */
	boolean singleEntry;
	String inputString;
	IUnitResults inputResults;

	public TestCaseInputXMLContentProvider(String inputString) {
		this.inputString = inputString;
		this.singleEntry = true;
	}

	public TestCaseInputXMLContentProvider(IUnitResults inputResults) {
		this.inputResults = inputResults;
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
			// Create node(s) for Input Value(s)
			for (int i = 0 ; i < inputResults.count() ; i++) {
				IUnitResult result = inputResults.get(i);
				// The tag suffix is the zero-based position in the list, so the third result goes
				// under inputValue_2.
				Element inputNode = XMLTools.addElement(root, "inputValue_" + i);
				// if the input value had been define and save in project before, we must
				// remove it to recreate new one with updated one
				removeCDataSection(inputNode);
				inputNode.appendChild(document.createCDATASection(result.getRawInputString()));
			}			
		} else {
			// The single-string form always targets inputValue_0.
			Element inputNode = XMLTools.addElement(root, "inputValue_0");
			removeCDataSection(inputNode);
			inputNode.appendChild(document.createCDATASection(this.inputString));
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
