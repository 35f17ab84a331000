// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A line of a view file.
 */
public class Line
{
	private final int fLineNumber;
	private final boolean fExecutable;
	private final String fText;

	public Line(int lineNumber, boolean executable, String text)
	{
		fLineNumber = lineNumber;
		fExecutable = executable;
		fText = text;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	public boolean isExecutable()
	{
		return fExecutable;
	}

	/**
	 * @return The first characters of the line (its prefix area).
	 */
	public String getPrefix(int length)
	{
		return fText.substring(0, Math.min(length, fText.length()));
	}
}
