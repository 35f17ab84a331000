// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

/**
 * What the engine of a session supports. This stand-in answers "no" to every question; a host
 * (or a test) that knows its engine overrides the answers.
 */
public class EPDC_EngineSession
{
	public int getEPDCVersion()
	{
		return 0;
	}

	public String getEngineVersionString()
	{
		return ""; //$NON-NLS-1$
	}

	public String[] getRepNames()
	{
		return new String[0];
	}

	public boolean isDBX()
	{
		return false;
	}

	public boolean isDebugTool()
	{
		return false;
	}

	public boolean isSLD()
	{
		return false;
	}

	public boolean isTPF41engine()
	{
		return false;
	}

	public boolean isViewOrderSupported()
	{
		return false;
	}

	public boolean isiSeriesEngine()
	{
		return false;
	}

	public boolean iszPICL()
	{
		return false;
	}

	public boolean iszTPFengine()
	{
		return false;
	}

	public boolean supportsEnhancedCC()
	{
		return false;
	}

	public boolean supportsLocalFilters()
	{
		return false;
	}

	public boolean supportsLocalVariables()
	{
		return false;
	}

	public boolean supportsMultipleBreakpointRequests()
	{
		return false;
	}

	public boolean supportsStatementBreakpoints()
	{
		return false;
	}

	public boolean useStackEntryIndex()
	{
		return false;
	}

	/**
	 * Stop writing the session's protocol dump; no dump is written here.
	 */
	public void terminateEPDCDumping(IPDTDebugTarget target)
	{
	}
}
