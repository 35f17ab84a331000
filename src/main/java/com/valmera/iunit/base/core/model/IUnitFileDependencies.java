/*
 * Collection of file dependencies for one test case, which also supplies the repository. The test
 * case getter is kept out of JSON-B, and count reports the size of the inherited list directly.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

import javax.json.bind.annotation.JsonbTransient;

public class IUnitFileDependencies extends AbstractIUnitItems{

	private IUnitTestCase testCase;

	public IUnitFileDependencies(IUnitTestCase testCase) {
		// testCase must be non-null, because its repository is read here.
		super(testCase.getParentRepository());
		this.testCase = testCase;
	}

	@JsonbTransient
	public IUnitTestCase getTestCase() {
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}
	
	public void add(IUnitFileDependency fileDependency) {
		add((IArcadCollectionItem)fileDependency);
	}
	
	public IUnitFileDependency get(int index) {
		return (IUnitFileDependency)this.items(index);
	}

	@Override
	public int count() {
		return list.size();
	}
}
