/*
 * Holds the IUnitGlobalFileDependency entries of one test case together with three
 * database-compare JSON strings, all starting empty. The collection takes its repository from the
 * test case passed in. Removing an entry deletes its children before the entry. Storing a
 * non-empty after-run JSON string also hands it, with the given test case, to IUnitJSONParser.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;

public class IUnitCompareFileDependencies extends AbstractIUnitItems {

	private IUnitTestCase testCase;
	private String dbComapreJson = "";
	private String dbComapreActualJson = "";
	private String dbCompareAfterRunActualJson = "";
	
	public IUnitCompareFileDependencies(final IUnitTestCase testCase) {
		// Reading the repository from testCase means a null test case fails here.
		super(testCase.getParentRepository());
		this.testCase = testCase;
	}
	
	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(final IUnitTestCase testCase) { 
		this.testCase = testCase;
	}
	
	public void add(final IUnitGlobalFileDependency globalFileDependency) {
			add((IArcadCollectionItem) globalFileDependency);
	}
	
	public IUnitGlobalFileDependency get(int index) {
			return (IUnitGlobalFileDependency) items(index);
	}
	
	public void delete(final IUnitGlobalFileDependency globalFileDependency) {
		// Children are removed before their parent entry; the length check only skips the loop
		// when there are none.
		Object[] kids = getChildren(globalFileDependency);
	
		if (kids.length > 0) {
			for (Object o: kids) {
				delete((IArcadCollectionItem) o);
			}
		}
		
		delete((IArcadCollectionItem) globalFileDependency);
	}
	
	@Override
	public int count() {
		return list.size();
	}

	public String getDbComapreJson() {
		return dbComapreJson;
	}

	public void setDbComapreJson(final String dbComapreJson) {
		this.dbComapreJson = dbComapreJson;
	}

	public String getDbComapreActualJson() {
		return dbComapreActualJson;
	}

	public void setDbComapreActualJson(final String dbComapreActualJson) {
		this.dbComapreActualJson = dbComapreActualJson;
	}

	public String getDbCompareAfterRunActualJson() {
		return dbCompareAfterRunActualJson;
	}
	
	public void setDbCompareAfterRunActualJson(final IUnitTestCase testCase, final String dbCompareAfterRunActualJson) {
		this.dbCompareAfterRunActualJson = dbCompareAfterRunActualJson;
		// An empty string is kept without parsing; a null string passes this check and reaches the
		// parser.
		if (!"".equals(dbCompareAfterRunActualJson)){
		
		IUnitJSONParser.testCaseReadCompareDbJsonValues(testCase, dbCompareAfterRunActualJson);
		}
	}

	
	
}
