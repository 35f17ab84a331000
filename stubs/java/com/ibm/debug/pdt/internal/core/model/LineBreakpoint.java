// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint at a line.
 */
public class LineBreakpoint extends LocationBreakpoint
{
	public LineBreakpoint(DebugEngine debugEngine, int id, ViewInformation viewInformation, int lineNumber)
	{
		super(debugEngine, id, viewInformation, lineNumber);
	}
}
