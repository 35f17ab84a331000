// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A module (program or service program) loaded into the debugged process.
 */
public class Module
{
	private final int fId;
	private final String fName;
	private final boolean fDebugInfo;

	public Module(int id, String name, boolean debugInfo)
	{
		fId = id;
		fName = name;
		fDebugInfo = debugInfo;
	}

	public int getId()
	{
		return fId;
	}

	public String getName()
	{
		return fName;
	}

	public boolean hasDebugInfo()
	{
		return fDebugInfo;
	}

	/**
	 * Listen to the module's events; they come from the engine, so none is sent here.
	 */
	public void addEventListener(IModuleEventListener listener)
	{
	}
}
