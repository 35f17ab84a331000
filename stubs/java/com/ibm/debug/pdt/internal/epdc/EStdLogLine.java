// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A line of one of the engine's logs.
 */
public class EStdLogLine
{
	private final String fLine;

	public EStdLogLine(String line)
	{
		fLine = line;
	}

	public String getLogLineString()
	{
		return fLine;
	}
}
