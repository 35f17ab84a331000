/*
 * Typed collection of IUnitResult entries. It stamps each added result with this collection's
 * repository and parent test case, and can find a result's position by identifier.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

import javax.json.bind.annotation.JsonbTransient;

public class IUnitResults extends AbstractIUnitItems {

	private IUnitTestCase parentTestCase;
	
	public IUnitResults(Repository parentRepository) {
		super(parentRepository); 
	}
	
	public IUnitResults(IUnitTestCase testCase) {
		super(testCase.getParentRepository()); 
		parentTestCase = testCase;
	}
	
	/**
	 * Overwrites the result's own repository and parent test case with this collection's. When
	 * built from a repository alone, the parent becomes null.
	 */
	public void add(IUnitResult result) {
		result.setParentRepository(getParentRepository());
		result.setParentTestCase(parentTestCase);
		add((IArcadCollectionItem)result);
	}
	
	public IUnitResult get(int index) {
		return (IUnitResult)items(index);
	}

	
	@JsonbTransient
	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}

	/**
	 * Linear scan that returns the first position whose identifier matches, or -1 when none does.
	 */
	public int getIndexByID(int id) {
		for (int i=0;i<this.count();i++) {
			IUnitResult res = get(i);
			if (res.getIdentifier() == id) return i;
		}
		return -1;
	}
}
