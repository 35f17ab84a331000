/*
 * Records one debug source line for a test case: the object it belongs to (name, library, module
 * and type), the source view type, the line number as text and the line content. The repository
 * comes from the test case at construction, and the identifier is fixed at -1.
 * getIntSourceLineNumber turns the stored text into an int.
 */
package com.valmera.iunit.base.core.model;

public class IUnitDebugSource extends AbstractIUnitItem {

	private String objectName;
	private String objectLib;
	private String objectMod;
	private String objectType;
	private String sourceViewType;
	/**
	 * Held as text; getIntSourceLineNumber converts it when an int is needed.
	 */
	private String sourceLineNumber;
	private String sourceLine;

	private IUnitTestCase testCase;
	
	public IUnitDebugSource(IUnitTestCase testCase) {
		// Reads the repository from testCase, so testCase must not be null.
		super(testCase.getParentRepository(), -1);
		this.setTestCase(testCase);
	}

	public String getObjectName() {
		return objectName;
	}
	
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	
	public String getObjectLib() {
		return objectLib;
	}
	
	public void setObjectLib(String objectLib) {
		this.objectLib = objectLib;
	}
	
	public String getObjectMod() {
		return objectMod;
	}
	
	public void setObjectMod(String objectMod) {
		this.objectMod = objectMod;
	}
	
	public String getObjectType() {
		return objectType;
	}
	
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	public String getSourceViewType() {
		return sourceViewType;
	}
	
	public void setSourceViewType(String sourceViewType) {
		this.sourceViewType = sourceViewType;
	}
	
	public String getSourceLineNumber() {
		return sourceLineNumber;
	}
	
	public void setSourceLineNumber(String sourceLineNumber) {
		this.sourceLineNumber = sourceLineNumber;
	}
	
	public int getIntSourceLineNumber() {
		// Null or empty text gives 0. Parsing goes through Double, so "12.00" gives 12 and "12.9"
		// gives 12 because intValue truncates. Non-numeric text throws NumberFormatException.
		if (this.sourceLineNumber!= null && !"".equals(this.sourceLineNumber)) {
			return Double.valueOf(this.sourceLineNumber).intValue();
		}
		return 0;	
	}
	
	public String getSourceLine() {
		return sourceLine;
	}
	
	public void setSourceLine(String sourceLine) {
		this.sourceLine = sourceLine;
	}
	
	public IUnitTestCase getTestCase() {
		return testCase;
	}
	
	public void setTestCase(IUnitTestCase testCase) {
		this.testCase = testCase;
	}
	
}
