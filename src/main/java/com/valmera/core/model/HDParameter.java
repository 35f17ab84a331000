package com.valmera.core.model;

/**
 * A code and its text, from a list of the help-desk parameters (AARKPARF1).
 */
public class HDParameter extends CoreEntity {

	private String code;
	private String text;

	public void setCode(String code) {
		this.code = code;
	}

	public void setText(String text) {
		this.text = text;
	}
}
