// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A line the program wrote to its output.
 */
public class EStdPgmOutputLine extends EStdLogLine
{
	public EStdPgmOutputLine(String line)
	{
		super(line);
	}
}
