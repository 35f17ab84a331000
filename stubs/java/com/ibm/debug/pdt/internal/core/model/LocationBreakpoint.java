// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint at a line of a view.
 */
public class LocationBreakpoint extends Breakpoint
{
	private final ViewInformation fViewInformation;
	private final int fLineNumber;

	public LocationBreakpoint(DebugEngine debugEngine, int id, ViewInformation viewInformation, int lineNumber)
	{
		super(debugEngine, id);
		fViewInformation = viewInformation;
		fLineNumber = lineNumber;
	}

	public ViewInformation getViewInformation()
	{
		return fViewInformation;
	}

	/**
	 * @return The line in the given view: the breakpoint's line, as no other view is known here.
	 */
	public int getLineNumber(ViewInformation viewInformation)
	{
		return fLineNumber;
	}
}
