/*
 * Holds the IUnitDataAreaDependencies entries of one test case, bound to that test case's
 * repository, along with three JSON strings that start empty. Deleting an entry removes its
 * children first. Setting the after-run JSON stores it and, unless it is empty, also passes it
 * with a test case to IUnitJSONParser, so storing and parsing happen in one call.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;

public class IUnitCompareDataAreaDependencies extends AbstractIUnitItems {

	private IUnitTestCase testCase;
	private String daataareaJson = "";
	private String daataareaActualJson = "";
	private String daataareaAfterRunActualJson = "";
	
	public IUnitCompareDataAreaDependencies(final IUnitTestCase testCase) {
		// testCase must not be null, because its repository is read before anything is stored.
		super(testCase.getParentRepository());
		this.testCase = testCase;
	}
	
	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(final IUnitTestCase testCase) { 
		this.testCase = testCase;
	}
	
	public void add(final IUnitDataAreaDependencies dataAreaDependencies) {
			add((IArcadCollectionItem) dataAreaDependencies);
	}
	
	public IUnitDataAreaDependencies get(int index) {
			return (IUnitDataAreaDependencies) items(index);
	}
	
	public void delete(final IUnitDataAreaDependencies dataAreaDependencies) {
		// Each child returned by getChildren is deleted before the entry itself; an entry with no
		// children goes straight to its own deletion.
		Object[] kids = getChildren(dataAreaDependencies);
	
		if (kids.length > 0) {
			for (Object o: kids) {
				delete((IArcadCollectionItem) o);
			}
		}
		
		delete((IArcadCollectionItem) dataAreaDependencies);
	}
	
	@Override
	public int count() {
		return list.size();
	}

	public String getDaataareaJson() {
		return daataareaJson;
	}

	public void setDaataareaJson(final String daataareaJson) {
		this.daataareaJson = daataareaJson;
	}

	public String getDaataareaActualJson() {
		return daataareaActualJson;
	}

	public void setDaataareaActualJson(final String daataareaActualJson) {
		this.daataareaActualJson = daataareaActualJson;
	}
	
	public String getDaataareaAfterRunActualJson() {
		return daataareaAfterRunActualJson;
	}
	
	public void setDaataareaAfterRunActualJson(final IUnitTestCase testCase, final String daataareaAfterRunActualJson) {
		this.daataareaAfterRunActualJson = daataareaAfterRunActualJson;
		// An empty string is stored but not parsed; null is not equal to the empty string, so it
		// would reach the parser.
		if (!"".equals(daataareaAfterRunActualJson)) {
		// The parser gets the testCase argument, not the stored field, so the two can differ.
		IUnitJSONParser.testCaseReadCompareDataAreaJsonValues(testCase, daataareaAfterRunActualJson);
		}
	}

}
