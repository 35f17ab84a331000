package com.valmera.core.model;

/**
 * A record format of a DDS file.
 */
public class DDSFormat extends CoreEntity {

	private String formatName;

	public String getFormatName() {
		return formatName;
	}
}
