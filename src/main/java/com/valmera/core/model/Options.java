package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The PDM options of a member of an option file.
 */
public class Options extends CoreCollection {

	private String fileName;
	private String libraryName;
	private String memberName;

	/**
	 * @param libraryName the library of the option file.
	 * @param fileName    the option file.
	 * @param memberName  its member.
	 */
	public Options(String libraryName, String fileName, String memberName) {
		super();
		this.libraryName = libraryName;
		this.fileName = fileName;
		this.memberName = memberName;
	}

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
