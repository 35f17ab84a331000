package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The PDM options of a member of an option file.
 */
public class Options extends CoreCollection {

	private String fileName;
	private String libraryName;
	private String memberName;

	public String getFileName() {
		return fileName;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getMemberName() {
		return memberName;
	}
}
