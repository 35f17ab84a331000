// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A reply of the engine.
 */
public class EPDC_Reply extends EPDC_Structures
{
	private final int fReturnCode;

	public EPDC_Reply(int returnCode, EPDC_EngineSession session)
	{
		super(session);
		fReturnCode = returnCode;
	}

	public int getReturnCode()
	{
		return fReturnCode;
	}
}
