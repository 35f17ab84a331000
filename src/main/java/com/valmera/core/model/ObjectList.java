package com.valmera.core.model;

/**
 * An object list: its library, name and description, and how an entry that is
 * already in it is replaced.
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
