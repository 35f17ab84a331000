package com.valmera.iunit.base.core.ui.project.testcases.model;

import com.valmera.iunit.base.core.model.AbstractIUnitItem;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.IUnitTestClass;
import com.valmera.iunit.base.core.ui.project.IUnitTestSuiteClass;

/**
  * This class provides additional server side information
  * about a test case available in the UI tree
  */
public class TestCaseAdditionalInfo extends AbstractIUnitItem  {
	
	/**
	 * Test class for regular test cases
	 */
	private IUnitTestClass testClass;
	/**
	 * Test class for test cases related to test suite
	 */
	private IUnitTestSuiteClass testSuiteClass;

	/**
	 * Sets only the repository; both test class references stay null until a setter is called.
	 */
	public TestCaseAdditionalInfo(Repository parentRepository) {
		super(parentRepository, -1);
	}
	
	/**
	 * Used for regular test cases: there is no parent repository, and testSuiteClass stays null.
	 */
	public TestCaseAdditionalInfo(IUnitTestClass testClass) {
		super(null, -1);
		this.testClass = testClass;
	}

	/**
	 * Used for test suite cases: there is no parent repository, and testClass stays null.
	 */
	public  TestCaseAdditionalInfo(IUnitTestSuiteClass testSuiteClass) {
		super(null, -1);
		this.setTestSuiteClass(testSuiteClass);
	}

	/**
	 * This provides the reference to test class available on server  
	 * that is related to a test case
	 * @return the test class
	 */
	public IUnitTestClass getTestClass() {
		return testClass;
	}
	/**
	  * This sets the reference value for test class
	 * defined for the test case
	 * @param testClass the test class
	 */
	public void setTestClass(IUnitTestClass testClass) {
		this.testClass = testClass;
	}
	
	/**
	 * This returns the reference of test suite class
	 * related to test suite test case
	 * @return the test suite class
	 */
	public IUnitTestSuiteClass getTestSuiteClass() {
		return testSuiteClass;
	}
	
	/**
	 * This sets the reference of the test suite class
	 * for given test suite test case
	 * @param testSuiteClass the test suite class
	 */
	public void setTestSuiteClass(IUnitTestSuiteClass testSuiteClass) {
		this.testSuiteClass = testSuiteClass;
	}
}
