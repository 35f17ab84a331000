package com.valmera.iunit.base.core.model;

/**
 * A sub-field of a data structure as the repository describes it: its name,
 * data type, length and decimal positions.
 */
public class IUnitDataStructure {

	private final String variableName;
	private final String dataType;
	private final int dataLength;
	private final int dataPosition;

	public IUnitDataStructure(String variableName, String dataType, int dataLength, int dataPosition) {
		this.variableName = variableName;
		this.dataType = dataType;
		this.dataLength = dataLength;
		this.dataPosition = dataPosition;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getDataType() {
		return dataType;
	}

	public int getDataLength() {
		return dataLength;
	}

	/**
	 * @return the decimal positions of the sub-field.
	 */
	public int getDataPosition() {
		return dataPosition;
	}
}
