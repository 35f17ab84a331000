/*
 * Declares a named application entry with a description, each readable and writable through a
 * getter and setter.
 */
package com.valmera.iunit.base.core.extensions.model;

public interface IIUnitExtApplication {

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);
}
