// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A line of the hidden command log.
 */
public class EStdHiddenCmdLogLine extends EStdLogLine
{
	public EStdHiddenCmdLogLine(String line)
	{
		super(line);
	}
}
