// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint at the entry of a function.
 */
public class EntryBreakpoint extends LocationBreakpoint
{
	private final Function fFunction;

	public EntryBreakpoint(DebugEngine debugEngine, int id, ViewInformation viewInformation, int lineNumber, Function function)
	{
		super(debugEngine, id, viewInformation, lineNumber);
		fFunction = function;
	}

	public Function getFunction()
	{
		return fFunction;
	}
}
