// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A piece of a source file sent by the engine.
 */
public class ERepGetFile extends EPDC_Reply
{
	private final byte[] fContent;
	private final int fCurrentPosn;
	private final boolean fCompressed;
	private final boolean fEOF;

	public ERepGetFile(byte[] content, int currentPosn, boolean compressed, boolean eof, EPDC_EngineSession session)
	{
		super(0, session);
		fContent = content;
		fCurrentPosn = currentPosn;
		fCompressed = compressed;
		fEOF = eof;
	}

	public byte[] getContent()
	{
		return fContent;
	}

	public int getCurrentPosn()
	{
		return fCurrentPosn;
	}

	public boolean isCompressed()
	{
		return fCompressed;
	}

	public boolean isEOF()
	{
		return fEOF;
	}
}
