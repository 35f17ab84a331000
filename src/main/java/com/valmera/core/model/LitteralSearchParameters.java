package com.valmera.core.model;

/**
 * The criteria of a search of literals: value, type, operator and component
 * type patterns, and where the search starts (from or to a position).
 */
public class LitteralSearchParameters extends AbstractSearchParameters {

	private String componentTypePattern = ANY;
	private String operatorPattern = ANY;
	private String typePattern = ANY;
	private String valuePattern = ANY;
	private boolean fromPosition;
	private boolean toPosition;

	public String getComponentTypePattern() {
		return componentTypePattern;
	}

	public String getOperatorPattern() {
		return operatorPattern;
	}

	public String getTypePattern() {
		return typePattern;
	}

	public String getValuePattern() {
		return valuePattern;
	}

	public void setValuePattern(String valuePattern) {
		this.valuePattern = valuePattern;
	}

	public boolean isFromPosition() {
		return fromPosition;
	}

	public boolean isToPosition() {
		return toPosition;
	}
}
