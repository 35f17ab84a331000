// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A breakpoint that stops when a module loads.
 */
public class ModuleLoadBreakpoint extends Breakpoint
{
	public ModuleLoadBreakpoint(DebugEngine debugEngine, int id)
	{
		super(debugEngine, id);
	}
}
