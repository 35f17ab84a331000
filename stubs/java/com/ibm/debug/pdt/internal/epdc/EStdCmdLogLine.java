// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A line of the command log.
 */
public class EStdCmdLogLine extends EStdLogLine
{
	public EStdCmdLogLine(String line)
	{
		super(line);
	}
}
