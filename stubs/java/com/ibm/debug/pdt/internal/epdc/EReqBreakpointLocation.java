// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request to set a breakpoint at a location; its fields belong to the engine.
 */
public abstract class EReqBreakpointLocation extends EPDC_Request
{
	protected EReqBreakpointLocation(int requestCode, EPDC_EngineSession session)
	{
		super(requestCode, session);
	}
}
