// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A function (entry point) of a view file.
 */
public class Function
{
	private final int fId;
	private final String fName;
	private final int fLineNumber;

	public Function(int id, String name, int lineNumber)
	{
		fId = id;
		fName = name;
		fLineNumber = lineNumber;
	}

	public int getId()
	{
		return fId;
	}

	public String getName()
	{
		return fName;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}
}
