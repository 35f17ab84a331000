package com.valmera.core.model;

/**
 * DDS record format (name).
 */
public class DDSFormat extends CoreEntity {

	private String formatName;

	public String getFormatName() {
		return formatName;
	}
}
