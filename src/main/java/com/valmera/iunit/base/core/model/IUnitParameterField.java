package com.valmera.iunit.base.core.model;

/**
 * The fields of the procedures parameter DS.
**/
public class IUnitParameterField extends AbstractIUnitItem {
	
	/**
	 * The test case of procedure that the parameter DS field belong to
	 */
	private IUnitTestCase parentTestCase = null;
	/**
	 * Parameter filed name
	 */
	private String fieldName = "";// $NON-NLS-1$
	/**
	 * Parameter filed data type
	 */
	private String dataType =""; //$NON-NLS-1$
	/**
	 * Parameter filed length
	 */
	private int fieldLenth;
	/**
	 * Number of digits
	 */
	private int noOfDigit;
	/**
	 * Number of decimal positions
	 */
	private int decPostion;

	/**
	 * Leaves both the repository and the parent test case null.
	 */
	public IUnitParameterField() {
		super(null, 0);
	}

	public IUnitParameterField(IUnitTestCase parentTestCase) {
		// parentTestCase must be non-null, since its repository is read here. Every field is
		// created with identifier 0.
		super(parentTestCase.getParentRepository(), 0);
		this.parentTestCase = parentTestCase;
	}

	/**
	 * Length, digits and decimal positions are stored as given, with no check between them.
	 */
	public IUnitParameterField(IUnitTestCase parentTestCase, String fieldName, String dataType, int fieldLenth, int noOfDigit, int decPostion) {
		super(parentTestCase.getParentRepository(), 0);
		this.parentTestCase = parentTestCase;
		this.fieldName = fieldName;
		this.fieldLenth = fieldLenth;
		this.noOfDigit = noOfDigit;
		this.decPostion = decPostion;
		this.dataType = dataType;
	}

	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}

	public void setParentTestCase(IUnitTestCase parentTestCase) {
		this.parentTestCase = parentTestCase;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public int getFieldLenth() {
		return fieldLenth;
	}

	public void setFieldLenth(int fieldLenth) {
		this.fieldLenth = fieldLenth;
	}

	public int getNoOfDigit() {
		return noOfDigit;
	}

	public void setNoOfDigit(int noOfDigit) {
		this.noOfDigit = noOfDigit;
	}

	public int getDecPostion() {
		return decPostion;
	}

	public void setDecPostion(int decPostion) {
		this.decPostion = decPostion;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

}
