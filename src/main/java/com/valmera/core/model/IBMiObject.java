/*
 * Holds five values of one object, set once by the constructor and only read back through getters;
 * unlike the entities beside it, it does not extend CoreEntity, so it has no connector, icon or
 * listeners.
 */
package com.valmera.core.model;

/**
 * An object of a library, as DSPOBJD describes it.
 */
public class IBMiObject {

	private final String name;
	private final String library;
	private final String attribute;
	private final String userAttribute;
	private final String text;

	/**
	 * Each argument is stored as given, with no trimming and no null check.
	 */
	public IBMiObject(String name, String library, String attribute, String userAttribute, String text) {
		super();
		this.name = name;
		this.library = library;
		this.attribute = attribute;
		this.userAttribute = userAttribute;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getLibrary() {
		return library;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getUserAttribute() {
		return userAttribute;
	}

	public String getText() {
		return text;
	}
}
