/*
 * Writes an IUnitTestSuite as a testsuite element whose name attribute holds the suite name and
 * whose testcase children carry each case's name and file path in list order, the same attributes
 * TestSuiteXMLContentParser reads.
 */
package com.valmera.iunit.base.core.ui.project.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestSuite;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TestSuiteXMLContentProvider implements IXMLContentProvider {

	private IUnitTestSuite testSuite;

	public TestSuiteXMLContentProvider(IUnitTestSuite testSuite) {
		this.testSuite = testSuite;
	}
	
	public String getEncoding() {
		return "ISO8859-1";
	}

	public String getRootName() {
		return "testsuite";
	}

	public void provide(Document document, Element root) {
		root.setAttribute("name", testSuite.getName());
		IUnitTestCase testCase = null;
		Element testCaseNode  = null;
		// Case identifiers are not written, so parsing the result numbers the cases again by their
		// position.
		for (int i =0; i<testSuite.getTestCases().count();i++)
		{
			testCase = testSuite.getTestCases().get(i);
			testCaseNode = XMLTools.addElement(root, "testcase");
			testCaseNode.setAttribute("name", testCase.getName());
			testCaseNode.setAttribute("filePath", testCase.getTestCaseFilePath());
		}
		
	}
	
}
