// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A column of the engine's call stack display.
 */
public class StackColumnDetails
{
	private final String fColumnName;

	public StackColumnDetails(String columnName)
	{
		fColumnName = columnName;
	}

	public String getColumnName()
	{
		return fColumnName;
	}
}
