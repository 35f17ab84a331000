package com.valmera.core.model;

/**
 * A PDM option: its code and the command it runs.
 */
public class Option extends CoreEntity {

	private final String code;
	private final String command;

	public Option(String code, String command) {
		super();
		this.code = code;
		this.command = command;
	}

	@Override
	public String getLabel() {
		return code + " " + command; //$NON-NLS-1$
	}
}
