package com.valmera.core.model;

/**
 * A literal of a component: its value and type, and as the xref reads it,
 * its actual size and type and its description.
 */
public class Litteral extends CoreEntity {

	private String type;
	private Component component;
	private String value;
	private String actualSize;
	private String actualType;
	private String description;

	/**
	 * @param value     the value.
	 * @param type      the type.
	 * @param component the component it is used in, may be null.
	 */
	public Litteral(String value, String type, Component component) {
		super();
		this.value = value;
		this.type = type;
		this.component = component;
	}

	/**
	 * A literal read from a row, filled afterwards.
	 */
	public Litteral() {
		this(null, null, null);
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setActualSize(String actualSize) {
		this.actualSize = actualSize;
	}

	public void setActualType(String actualType) {
		this.actualType = actualType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getLabel() {
		return value;
	}
}
