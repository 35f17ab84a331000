package com.valmera.core.model;

/**
 * Where a checkout takes its source from: a type (0 a source file, 1 an ILE
 * source, 2 an object), a library, a source file or an IFS file.
 */
public class CheckoutReference extends CoreEntity {

	private String ifsFileName;
	private String library;
	private String sourceFile;
	private int type;

	public String getIfsFileName() {
		return ifsFileName;
	}

	public String getLibrary() {
		return library;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public int getType() {
		return type;
	}
}
