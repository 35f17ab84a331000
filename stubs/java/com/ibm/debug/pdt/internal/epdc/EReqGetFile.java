// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A request for a piece of a source file, from a position on. Its fields and request code
 * belong to the engine and are not sent by this stand-in.
 */
public class EReqGetFile extends EPDC_Request
{
	private int fStartPosn;

	public EReqGetFile(int partId, int viewId, int viewFileId, int startPosn, EPDC_EngineSession session)
	{
		super(0, session);
		fStartPosn = startPosn;
	}

	public void setStartPosn(int startPosn)
	{
		fStartPosn = startPosn;
	}
}
