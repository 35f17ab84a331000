/*
 * Describes one data area used by a test case: its name, from and to lengths, usage, type, decimal
 * position, expected and actual values, and result and error text, all starting empty. assignTo
 * copies only the definition fields onto another instance, and duplicate uses it to build a copy
 * bound to a chosen test case. Values, results and errors stay with the original, so a copy starts
 * with them empty.
 */
package com.valmera.iunit.rdi.core.model;

public class IUnitDataAreaDependencies extends AbstractIUnitItem {

	private String dataareaName = "";
	private String fromLength = "";
	private String toLength = "";
	private String dataAreaUsage = "";
	private String dataAreaValue = "";
	private String dataAreaActualValue = "";
	private String dataType = "";
	private String decimalPosition = "";
	private String dataAreaResult = "";
	private String dataAreaError = "";
	/**
	 * Stays null when the no-argument constructor is used, until setTestCase is called.
	 */
	private IUnitTestCase testCase=null;
	
	public IUnitDataAreaDependencies(final IUnitTestCase testCase) {
		// Takes the repository from the test case, so a null testCase throws here.
		super(testCase.getParentRepository(),0);
		this.testCase = testCase;
	}
	
	public IUnitTestCase getTestCase() {
		return testCase;
	}
  public IUnitDataAreaDependencies() {
		// Leaves both the repository and testCase null, for instances that are filled in later.
		super(null,0);
		}
	public void setTestCase(final IUnitTestCase testCase) {

		this.testCase = testCase;
	}

	public String getDataareaName() {
		return dataareaName;
	}

	public void setDataareaName(final String dataareaName) {
		this.dataareaName = dataareaName;
	}

	public String getFromLength() {
		return fromLength;
	}

	public void setFromLength(final String fromLength) {
		this.fromLength = fromLength;
	}

	public String getToLength() {
		return toLength;
	}

	public void setToLength(final String toLength) {
		this.toLength = toLength;
	}

	public String getDataAreaUsage() {
		return dataAreaUsage;
	}

	public void setDataAreaUsage(final String dataAreaUsage) {
		this.dataAreaUsage = dataAreaUsage;
	}
	
	
	/**
	 * Copies name, usage, from and to lengths, type and decimal position; expected and actual
	 * values, result, error and test case are left as the target already has them.
	 */
	public void assignTo(final IUnitDataAreaDependencies cloneDataArea) {

		cloneDataArea.setDataareaName(dataareaName);
		cloneDataArea.setDataAreaUsage(dataAreaUsage);
		cloneDataArea.setFromLength(fromLength);
		cloneDataArea.setToLength(toLength);
		cloneDataArea.setDataType(dataType);
		cloneDataArea.setDecimalPosition(decimalPosition);
	}
	
	/**
	 * The copy is built with the given test case and its repository, which can be a different test
	 * case from this one.
	 */
	public IUnitDataAreaDependencies duplicate(final IUnitTestCase testCase) {
		IUnitDataAreaDependencies cloneDataArea = new IUnitDataAreaDependencies(testCase); 
		assignTo(cloneDataArea);
		return cloneDataArea;
	}

	public String getDataAreaValue() {
		return dataAreaValue;
	}

	public void setDataAreaValue(final String dataAreaValue) {
		this.dataAreaValue = dataAreaValue;
	}
	
	public String getDataType() {
		return dataType;
	}

	public void setDataType(final String dataType) {
		this.dataType = dataType;
	}
	
	public String getDecimalPosition() {
		return decimalPosition;
	}

	public void setDecimalPosition(final String decimalPosition) {
		this.decimalPosition = decimalPosition;
	}
	
	public String getDataAreaActualValue() {
		return dataAreaActualValue;
	}

	public void setDataAreaActualValue(final String dataAreaActualValue) {
		this.dataAreaActualValue = dataAreaActualValue;
	}

	public String getDataAreaResult() {
		return dataAreaResult;
	}

	public void setDataAreaResult(final String dataAreaResult) {
		this.dataAreaResult = dataAreaResult;
	}
	
	public String getDataAreaError() {
		return dataAreaError;
	}

	public void setDataAreaError(final String dataAreaError) {
		this.dataAreaError = dataAreaError;
	}
	
}
