/*
 * Collection of debug source lines with typed add and get. Both constructors only record the
 * repository, so the test-case form does not keep the test case itself.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitDebugSourceList extends AbstractIUnitItems {

	public IUnitDebugSourceList(Repository parentRepository) {
		super(parentRepository);
	}

	public IUnitDebugSourceList(IUnitTestCase testCase) {
		super(testCase.getParentRepository());
	}
	
	public void add(IUnitDebugSource field) {
		add((IArcadCollectionItem)field);
	}	
	public IUnitDebugSource get(int index) {
	    return (IUnitDebugSource)this.items(index);
	}

}
