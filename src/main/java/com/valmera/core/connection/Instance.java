package com.valmera.core.connection;

import java.util.HashMap;

/**
 * An instance of the product installed on an IBM i: its code, its text, its
 * production library, the ASP it lives in and the language libraries it has.
 */
public class Instance {

	private final String code;
	private final String description;
	private final String prodLibrary;
	private final String iASP;
	private final String iASPDatabase;
	private final HashMap<String, String> languageLibraries;

	/**
	 * @param code              the instance code.
	 * @param description       its text.
	 * @param prodLibrary       its production library.
	 * @param iASP              its ASP: "1" or *SYSBAS for the system ASP, or
	 *                          the name of an independent ASP.
	 * @param iASPDatabase      the relational database name of that ASP ("" for
	 *                          the system ASP).
	 * @param languageLibraries the language libraries by language code.
	 */
	public Instance(String code, String description, String prodLibrary, String iASP, String iASPDatabase,
			HashMap<String, String> languageLibraries) {
		this.code = code;
		this.description = description;
		this.prodLibrary = prodLibrary;
		this.iASP = iASP;
		this.iASPDatabase = iASPDatabase;
		this.languageLibraries = languageLibraries == null ? new HashMap<String, String>() : languageLibraries;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getProdLibrary() {
		return prodLibrary;
	}

	public String getiASP() {
		return iASP;
	}

	public String getiASPDatabase() {
		return iASPDatabase;
	}

	public HashMap<String, String> getLanguageLibraries() {
		return languageLibraries;
	}
}
