// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A line the program wrote to its error output.
 */
public class EStdPgmErrorLine extends EStdLogLine
{
	public EStdPgmErrorLine(String line)
	{
		super(line);
	}
}
