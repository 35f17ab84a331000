package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Represent a list of IUnit Test Cases.
 *
 */
public class IUnitTestCases extends AbstractIUnitItems {

	private IUnitTestSuite parentTestSuite = null;

	/**
	 * Create a new collection of IUnit Test Cases with a parent Repository.
	 * @param parentRepository The parent Repository.
	 */
	public IUnitTestCases(Repository parentRepository) {
		super(parentRepository);
	}

	/**
	 * Create a new collection of IUnit Test Cases with a parent Test Suite.
	 * Parent Repository will be the same as Parent Test Suite.
	 * @param parentTestSuite The parent Test Suite.
	 */
	public IUnitTestCases(IUnitTestSuite parentTestSuite) {
		// The parent suite must not be null, because its repository is read before the field is
		// set. This collection's repository always comes from the suite.
		super(parentTestSuite.getParentRepository());
		this.parentTestSuite = parentTestSuite;
	}

	// Populate.

	/**
	 * Add a new IUnit Test Case to the list.
	 * @param testCase The IUnit Test Case to add to the collection.
	 */
	public void add(IUnitTestCase testCase){
		// Every added case is stamped with this collection's parent suite, replacing its previous
		// one. With the Repository constructor that parent is null, so added cases lose any parent
		// suite.
		testCase.setParentTestSuite(parentTestSuite);
		add((IArcadCollectionItem) testCase);
	}

	// Manage Collection.

	/**
	 * Get the IUnit Test Case at the Index Position in the list. 
	 * @param index Position where to get the IUnit Test Case.
	 * @return The IUnit Test Case.
	 */
	public IUnitTestCase get(int index){
		return (IUnitTestCase) items(index);
	}
	
	/**
	 * Get the Test Case index in the list knowing it's Identifier.
	 * @param id the Test Case Identifier in the Parent Test Suite.
	 * @return The index in the list. Return -1 if the Test Case is not found in the list.
	 */
	public int getIndexByID(int id){
		for (int i = 0; i < count(); i++) {
			final IUnitTestCase tc = get(i);
			if (tc.getIdentifier() == id){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Get the Test Case index in the list knowing it's name
	 * @param name The Test Case name.
	 * @return The index in the list. Return -1 if the Test Case is not found in the list.
	 */
	public int getIndexByName(String name){
		for (int i = 0; i < count(); i++) {
			final IUnitTestCase tc = get(i);
			// Asterisks are removed from the stored name only, and the comparison ignores case.
			// For example, "*TC1" matches "tc1", but the argument "*TC1" does not match.
			String testCaseName = tc.getName().replace("*", "");
			if (testCaseName.equalsIgnoreCase(name)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Check if a Test Case name already exist in the list
	 * @param name The name of the Test Case to test in the list.
	 * @return true if the Test Case name already exist in the list.
	 */
	public boolean isTestCaseExists(String name){
		for (int i = 0; i < count(); i++) {
			final IUnitTestCase tc = get(i);
			// Unlike getIndexByName, this compares exactly: no asterisk removal and
			// case-sensitive. "TC1" and "tc1" count as different names here.
			if (tc.getName().equals(name)){
				return true;
			}
		}
		return false;
	}

}
