package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Represent a list of IUnit Test Suites.
 *
 */
public class IUnitTestSuites extends AbstractIUnitItems {

	/**
	 * Create a new collection of IUnit Test Suites with a parent Repository.
	 * @param parentRepository The parent Repository.
	 */
	public IUnitTestSuites(Repository parentRepository) {
		super(parentRepository);
	}

	// Populate.

	/**
	 * Add a new IUnit Test Suite to the list.
	 * @param testSuite The IUnit Test Suite to add to the collection.
	 */
	public void add(IUnitTestSuite testSuite){
		// Each added suite is re-parented to this collection's repository, replacing whatever
		// repository it had.
		testSuite.setParentRepository(getParentRepository());
		add((IArcadCollectionItem) testSuite);
	}

	// Manage Collection.

	/**
	 * Get the IUnit Test Suite at the Index Position in the list. 
	 * @param index Position where to get the IUnit Test Suite.
	 * @return The IUnit Test Suite.
	 */
	public IUnitTestSuite get(int index){
		return (IUnitTestSuite) items(index);
	}
	
	/**
	 * Get the Test Suite index in the list knowing it's Identifier. 
	 * @param id the Test Suite Identifier in the Parent Repository.
	 * @return The index in the list. Return -1 if the Test Suite is not found in the list. 
	 */
	public int getIndexByID(int id){
		for (int i = 0; i < count(); i++) {
			final IUnitTestSuite ts = get(i);
			// The first match wins when identifiers repeat. A suite built without an identifier
			// holds -1, so getIndexByID(-1) can return its index.
			if (ts.getIdentifier() == id){
				return i;
			}
		}
		return -1;
	}
}
