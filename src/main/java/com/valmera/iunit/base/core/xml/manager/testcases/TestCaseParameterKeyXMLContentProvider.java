/*
 * Writes database keys under a keys element in the paramIndex_<n>/key form that the parameter-key
 * parser reads back. With expected results, each result that has keys gets a paramIndex_<i>
 * element, where i is its position in the results. That element holds one key element per entry,
 * with an id attribute and the value as text. With a test case, its keys go under a single
 * paramIndex_0. Each constructor sets only one of the two fields, so one branch runs.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;
import com.valmera.iunit.base.core.model.IUnitTestCase;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TestCaseParameterKeyXMLContentProvider implements IXMLContentProvider {


	private IUnitResults expectedResults;
	private IUnitTestCase testCase;
	
	public TestCaseParameterKeyXMLContentProvider(IUnitResults expectedResults) {
		this.expectedResults = expectedResults;
	}
	
	public TestCaseParameterKeyXMLContentProvider(IUnitTestCase testCase) {
		this.testCase = testCase;
    }

	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

	@Override
	public String getRootName() {
		return "keys";
	}

	@Override
	public void provide(Document document, Element keysElement) {
		if(this.expectedResults != null) {
			
			for(int i=0; i< expectedResults.count(); i++){
					IUnitResult result = expectedResults.get(i);
					// Results without keys are skipped but i still advances, so indexes can have
					// gaps: keys on results 0 and 2 only give paramIndex_0 and paramIndex_2.
					if (result.getDbKeys().size() >0 ) {
						Element paramIndexNode = XMLTools.addElement(keysElement, "paramIndex_"+i);
						
						for (Map.Entry<Integer,String> entry : result.getDbKeys().entrySet()) {
							Element keyNode = XMLTools.addElement(paramIndexNode, "key");
							// The id is written as a decimal string so that the parser's
							// Integer.valueOf reads the same integer back.
							keyNode.setAttribute("id", String.valueOf(entry.getKey()));
							keyNode.setTextContent(entry.getValue());
						}
					}
				}
		}
		else if(this.testCase != null){
			// Unlike the results branch, paramIndex_0 is added even when the test case has no
			// keys, leaving it empty.
			Element paramIndexNode = XMLTools.addElement(keysElement, "paramIndex_0");
				for (Map.Entry<Integer, String> entry : testCase.getDbKeys().entrySet()) {
					Element keyNode = XMLTools.addElement(paramIndexNode, "key");
					keyNode.setAttribute("id", String.valueOf(entry.getKey()));
					keyNode.setTextContent(entry.getValue());
				}
		}
	}
	
	

}
