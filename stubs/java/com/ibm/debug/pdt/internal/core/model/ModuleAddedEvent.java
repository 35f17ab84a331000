// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A module was loaded into the debugged process.
 */
public class ModuleAddedEvent
{
	private final Module fModule;

	public ModuleAddedEvent(Module module)
	{
		fModule = module;
	}

	public Module getModule()
	{
		return fModule;
	}
}
