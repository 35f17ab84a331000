// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdView;

/**
 * A position in the debugged program. Resolving it to a part, view and line is the engine's
 * work: this stand-in leaves it incomplete.
 */
public class Location
{
	public Location(DebuggeeProcess process, EStdView view) throws LocationConstructionException
	{
	}

	public boolean isComplete()
	{
		return false;
	}

	public int getLineNumber()
	{
		return 0;
	}

	public Part getPart()
	{
		return null;
	}

	public View getView()
	{
		return null;
	}

	public ViewFile getViewFile()
	{
		return null;
	}
}
