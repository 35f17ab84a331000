package com.valmera.core.model;

import com.ibm.as400.access.SpooledFile;

/**
 * Wraps a jt400 SpooledFile (name, number).
 */
public class SpooledFileWrapper extends CoreEntity {

	private String name;
	private SpooledFile spooledFile;
	private String spoolFileNumber;

	public String getName() {
		return name;
	}

	public SpooledFile getSpooledFile() {
		return spooledFile;
	}

	public String getSpoolFileNumber() {
		return spoolFileNumber;
	}
}
