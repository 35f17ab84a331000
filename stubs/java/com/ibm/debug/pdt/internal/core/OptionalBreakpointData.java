// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

/**
 * The settings of an optional breakpoint; they are the engine's.
 */
public class OptionalBreakpointData
{
	public OptionalBreakpointData(Object condition, Object expression, int threadId, int from, int to, int every,
			boolean deferred)
	{
	}
}
