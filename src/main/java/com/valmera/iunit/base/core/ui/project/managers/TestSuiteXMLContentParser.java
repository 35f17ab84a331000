/*
 * Reads a testsuite element back into an existing IUnitTestSuite: the suite name comes from the
 * root's name attribute and each testcase child becomes a new IUnitTestCase tied to the suite's
 * parent repository.
 */
package com.valmera.iunit.base.core.ui.project.managers;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestSuite;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class TestSuiteXMLContentParser implements IXMLContentParser {

	private IUnitTestSuite testSuite;
	

	public TestSuiteXMLContentParser(IUnitTestSuite testSuite) {
		this.testSuite = testSuite;
	}
	
	public String getRootName() {
		return "testsuite";
	}

	public boolean parse(Element root) {
		String testSuiteName = getAttributeValue(root, "name");
		testSuite.setName(testSuiteName);

		// Identifiers are assigned by position, starting at 0 in document order; cases are
		// appended to the suite's current list, which is not cleared first.
		int index = 0;
		for (Element testCaseNode: XMLTools.getElements(root, "testcase")) {
			String testCaseName = getAttributeValue(testCaseNode, "name");
			String filePath = getAttributeValue(testCaseNode, "filePath");
			IUnitTestCase testCase = new IUnitTestCase(testSuite.getParentRepository());
			testCase.setIdentifier(index++);
			testCase.setName(testCaseName);
			testCase.setTestCaseFilePath(filePath);
			testSuite.getTestCases().add(testCase);
		}

		return false;
	}

	/**
	 * A missing attribute yields an empty string; present values are trimmed.
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		String result = "";
		Attr attribute = node.getAttributeNode(attributeName);
		if (attribute != null) {
			result = attribute.getTextContent().trim();
		}
		return result;
	}

}
