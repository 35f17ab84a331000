package com.valmera.core.connection;

/**
 * The language a connection works in, given by its language library, named
 * ARC&lt;instance&gt;_&lt;language&gt; (e.g. ARCABC_FR).
 */
public class ConnectionLanguage {

	/**
	 * The language codes the product ships libraries for.
	 */
	private static final String[] POSSIBLE_LANGUAGES = { "EN", "FR", "DE", "IT", "ES" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final String languageLibrary;

	/**
	 * @param languageLibrary the language library.
	 */
	public ConnectionLanguage(String languageLibrary) {
		this.languageLibrary = languageLibrary == null ? "" : languageLibrary.trim(); //$NON-NLS-1$
	}

	public String getLanguageLibrary() {
		return languageLibrary;
	}

	/**
	 * @return the language code: what follows the last '_' of the library name,
	 *         or the whole name when it has none.
	 */
	public String getLanguage() {
		return languageLibrary.substring(languageLibrary.lastIndexOf('_') + 1);
	}

	/**
	 * @return the language codes a language library may have.
	 */
	public static String[] getPossibleLanguages() {
		return POSSIBLE_LANGUAGES.clone();
	}
}
