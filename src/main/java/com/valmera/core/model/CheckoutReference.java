package com.valmera.core.model;

/**
 * Checkout origin: type 0/1/2 (source file / *ILESRC / object), library, source file, IFS file.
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
