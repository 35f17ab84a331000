package com.valmera.iunit.base.core.model;

/**
 * A field of a file a test case depends on, as the file description gives it
 * (DSPFFD): its name, data type, length and decimal positions.
 */
public class IUnitField extends AbstractIUnitArcadEntity {

	private String name;
	private String dataType;
	private int length;
	private int decimalPosition;

	public IUnitField() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the data type code of the field (e.g. "A", "P", "S").
	 */
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setDecimalPosition(int decimalPosition) {
		this.decimalPosition = decimalPosition;
	}
}
