package com.valmera.core.api.model;

/**
 * A field of an {@link APIFile}; a value set on it goes to the host program in
 * the file's input record.
 */
public class APIField {

	private final String name;
	private String value;

	public APIField(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the value sent to the host, or null when none was set.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueInt(int value) {
		this.value = String.valueOf(value);
	}
}
