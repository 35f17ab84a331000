// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint was set in the engine.
 */
public class BreakpointAddedEvent
{
	private final Breakpoint fBreakpoint;

	public BreakpointAddedEvent(Breakpoint breakpoint)
	{
		fBreakpoint = breakpoint;
	}

	public Breakpoint getBreakpoint()
	{
		return fBreakpoint;
	}
}
