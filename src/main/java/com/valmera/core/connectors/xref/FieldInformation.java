package com.valmera.core.connectors.xref;

/**
 * The description of a field of a file format, as the IFS xref writes it.
 */
public class FieldInformation {

	private String ccsid;
	private String dataType;
	private int decimal;
	private String declarationType;
	private String fieldType;
	private String formatName;
	private int length;
	private String longName;
	private String name;
	private String text;
	private boolean varyingLength;
	private boolean allowsNull;

	/**
	 * @param formatName      the record format.
	 * @param name            the field name.
	 * @param longName        its long (SQL) name.
	 * @param text            its text.
	 * @param fieldType       its type in the file (A, P, S, L...).
	 * @param dataType        its data type.
	 * @param declarationType how it is declared (by itself, by reference...).
	 * @param length          its length.
	 * @param decimal         its number of decimal positions.
	 * @param ccsid           its CCSID.
	 * @param varyingLength   whether its length varies.
	 * @param allowsNull      whether it allows the null value.
	 */
	public FieldInformation(String formatName, String name, String longName, String text, String fieldType, String dataType,
			String declarationType, int length, int decimal, String ccsid, boolean varyingLength, boolean allowsNull) {
		super();
		this.formatName = formatName;
		this.name = name;
		this.longName = longName;
		this.text = text;
		this.fieldType = fieldType;
		this.dataType = dataType;
		this.declarationType = declarationType;
		this.length = length;
		this.decimal = decimal;
		this.ccsid = ccsid;
		this.varyingLength = varyingLength;
		this.allowsNull = allowsNull;
	}

	public String getCcsid() {
		return ccsid;
	}

	public String getDataType() {
		return dataType;
	}

	public int getDecimal() {
		return decimal;
	}

	public String getDeclarationType() {
		return declarationType;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getFormatName() {
		return formatName;
	}

	public int getLength() {
		return length;
	}

	public String getLongName() {
		return longName;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public boolean isVaryingLength() {
		return varyingLength;
	}

	public boolean allowsNullValue() {
		return allowsNull;
	}
}
