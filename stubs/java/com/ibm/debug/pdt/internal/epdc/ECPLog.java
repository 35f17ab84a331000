// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The lines added to one of the engine's logs.
 */
public class ECPLog
{
	private final EStdLogLine[] fLogLines;

	public ECPLog(EStdLogLine[] logLines)
	{
		fLogLines = logLines;
	}

	public EStdLogLine[] getLogLines()
	{
		return fLogLines;
	}
}
