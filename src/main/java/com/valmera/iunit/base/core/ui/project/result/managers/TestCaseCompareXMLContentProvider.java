package com.valmera.iunit.base.core.ui.project.result.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Insert Compare Value to <testcase> node under <compareValue_n> tag
 * 
 */
public class TestCaseCompareXMLContentProvider implements
		IXMLContentProvider {

	/**
	 * True when built from a single compare string, false when built from a result list; provide()
	 * reads only the field set by the chosen constructor.
	 */
	boolean singleEntry;
	String compareString;
	IUnitResults compareResults;

	public TestCaseCompareXMLContentProvider(String compareString) {
		this.compareString = compareString;
		this.singleEntry = true;
	}

	public TestCaseCompareXMLContentProvider(IUnitResults compareResults) {
		this.compareResults = compareResults;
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
			// Create node(s) for compare Value(s)
			for (int i = 0 ; i < compareResults.count() ; i++) {
				IUnitResult result = compareResults.get(i);
				// The tag suffix is the zero-based position in the list, so the third result goes
				// under compareValue_2.
				Element inputNode = XMLTools.addElement(root, "compareValue_" + i);
				// if the compare value had been define and save in project before, we must
				// remove it to recreate new one with updated one
				removeCDataSection(inputNode);
				inputNode.appendChild(document.createCDATASection(result.getRawCompOutputString()));
			}
		} else {
			// Create node for Compare Value
			Element inputNode = XMLTools.addElement(root, "compareValue_0");
			// The single-string form always targets compareValue_0.
			removeCDataSection(inputNode);
			inputNode.appendChild(document.createCDATASection(this.compareString));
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
