package com.valmera.core.model.macros;

import com.valmera.core.model.CoreEntity;

/**
 * A macro command: a command of the product's macro language, kept in a
 * library, with its type.
 */
public class MacroCommand extends CoreEntity {

	protected String commandLibrary;
	protected String name;
	protected String type;

	public MacroCommand(String commandLibrary, String name, String type) {
		super();
		this.commandLibrary = commandLibrary;
		this.name = name;
		this.type = type;
	}

	public String getCommandLibrary() {
		return commandLibrary;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
