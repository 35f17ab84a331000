// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A source language of the engine. The engine's table of languages and their file extensions is
 * not known here.
 */
public class Language
{
	private final int fId;

	public Language(int id)
	{
		fId = id;
	}

	public int getId()
	{
		return fId;
	}

	/**
	 * @return The file extensions of a language: none known here.
	 */
	public static String[] getExtensions(int languageId)
	{
		return new String[0];
	}

	/**
	 * @return The language of a file extension: 0 (unknown).
	 */
	public static int getLangID(String extension)
	{
		return 0;
	}
}
