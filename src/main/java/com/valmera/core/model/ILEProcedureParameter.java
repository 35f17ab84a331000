package com.valmera.core.model;

/**
 * Parameter of an ILE procedure (type, length, flags, source sequences, description).
 */
public class ILEProcedureParameter extends CoreEntity {

	private String functionalDescription;
	private int number;
	private ILEProcedure parentProcedure;
	private int dataLength;
	private String dataType;
	private int decimalNumber;
	private String definitionSourceSequenceBegin;
	private String definitionSourceSequenceEnd;
	private boolean fieldLinked;
	private String fieldName;
	private String fieldProcedure;
	private String mode;
	private String name;
	private boolean noDescription;
	private boolean noPass;
	private boolean nullAllowed;
	private int occurence;
	private boolean omit;
	private String prototypeSourceSequenceBegin;
	private String prototypeSourceSequenceEnd;
	private boolean varLength;

	public String getFunctionalDescription() {
		return functionalDescription;
	}

	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public ILEProcedure getParentProcedure() {
		return parentProcedure;
	}

	public void setParentProcedure(ILEProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDecimalNumber(int decimalNumber) {
		this.decimalNumber = decimalNumber;
	}

	public void setDefinitionSourceSequenceBegin(String definitionSourceSequenceBegin) {
		this.definitionSourceSequenceBegin = definitionSourceSequenceBegin;
	}

	public void setDefinitionSourceSequenceEnd(String definitionSourceSequenceEnd) {
		this.definitionSourceSequenceEnd = definitionSourceSequenceEnd;
	}

	public void setFieldLinked(boolean fieldLinked) {
		this.fieldLinked = fieldLinked;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFieldProcedure(String fieldProcedure) {
		this.fieldProcedure = fieldProcedure;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoDescription(boolean noDescription) {
		this.noDescription = noDescription;
	}

	public void setNoPass(boolean noPass) {
		this.noPass = noPass;
	}

	public void setNullAllowed(boolean nullAllowed) {
		this.nullAllowed = nullAllowed;
	}

	public void setOccurence(int occurence) {
		this.occurence = occurence;
	}

	public void setOmit(boolean omit) {
		this.omit = omit;
	}

	public void setPrototypeSourceSequenceBegin(String prototypeSourceSequenceBegin) {
		this.prototypeSourceSequenceBegin = prototypeSourceSequenceBegin;
	}

	public void setPrototypeSourceSequenceEnd(String prototypeSourceSequenceEnd) {
		this.prototypeSourceSequenceEnd = prototypeSourceSequenceEnd;
	}

	public void setVarLength(boolean varLength) {
		this.varLength = varLength;
	}

	/**
	 * @return true when the repository holds no functional description of the
	 *         parameter (as last read).
	 */
	public boolean hasNoDescription() {
		return noDescription;
	}
}
