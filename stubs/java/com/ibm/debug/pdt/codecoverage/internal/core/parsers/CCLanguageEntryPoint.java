// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.parsers;

/**
 * An entry point (function or flow point) of a source file and the lines it spans.
 */
public class CCLanguageEntryPoint
{
	private final String fEntryPoint;
	private final int fLine;
	private final int fLastLine;

	/**
	 * @param entryPoint
	 *            Name of the entry point.
	 * @param line
	 *            Its first line.
	 * @param lastLine
	 *            Its last line.
	 * @param type
	 *            Its kind (entry, paragraph, ...), which nothing here reads.
	 */
	public CCLanguageEntryPoint(String entryPoint, int line, int lastLine, byte type)
	{
		fEntryPoint = entryPoint;
		fLine = line;
		fLastLine = lastLine;
	}

	public String getEntryPoint()
	{
		return fEntryPoint;
	}

	public int getLine()
	{
		return fLine;
	}

	public int getLastLine()
	{
		return fLastLine;
	}
}
