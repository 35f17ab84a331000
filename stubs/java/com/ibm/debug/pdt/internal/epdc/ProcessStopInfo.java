// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * Why a process stopped, and the breakpoints it stopped on.
 */
public class ProcessStopInfo
{
	private final int fReason;
	private final int[] fBreakpointsHit;

	public ProcessStopInfo(int reason, int[] breakpointsHit)
	{
		fReason = reason;
		fBreakpointsHit = breakpointsHit;
	}

	public int getReason()
	{
		return fReason;
	}

	public int[] getBreakpointsHit()
	{
		return fBreakpointsHit;
	}
}
