package com.valmera.core.model;

/**
 * Object list (library, name, description, replace option).
 */
public class ObjectList extends CoreEntity {

	private String description;
	private String library;
	private String name;
	private String replaceOption;

	public String getDescription() {
		return description;
	}

	public String getLibrary() {
		return library;
	}

	public String getName() {
		return name;
	}

	public String getReplaceOption() {
		return replaceOption;
	}
}
