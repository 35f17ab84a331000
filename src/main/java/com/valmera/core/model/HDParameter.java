package com.valmera.core.model;

/**
 * Code/text pair read from AARKPARF1.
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
