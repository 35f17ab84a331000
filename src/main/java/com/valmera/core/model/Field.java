package com.valmera.core.model;

/**
 * A field of a component: its type, size, decimals, usage, descriptions and place.
 */
public class Field extends CoreEntity {

	private Component component;
	private String functionalDescription;
	private String name;
	private String actualDefinition;
	private String actualSize;
	private String actualType;
	private String actualUsage;
	private String alias;
	private String decimal;
	private String description;
	private int orderNumber;

	/**
	 * @param name      the name of the field.
	 * @param component the component it belongs to, may be null.
	 */
	public Field(String name, Component component) {
		super();
		this.name = name;
		this.component = component;
	}

	public Component getComponent() {
		return component;
	}

	public String getFunctionalDescription() {
		return functionalDescription;
	}

	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	/**
	 * @return the component of the field, as {@link #getComponent()}.
	 */
	public Component getLinkedComponent() {
		return component;
	}

	public String getName() {
		return name;
	}

	public void setActualDefinition(String actualDefinition) {
		this.actualDefinition = actualDefinition;
	}

	public void setActualSize(String actualSize) {
		this.actualSize = actualSize;
	}

	public void setActualType(String actualType) {
		this.actualType = actualType;
	}

	public void setActualUsage(String actualUsage) {
		this.actualUsage = actualUsage;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
}
