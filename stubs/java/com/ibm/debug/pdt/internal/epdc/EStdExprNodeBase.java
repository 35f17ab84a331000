// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of an expression tree node: the reply buffer it was read from and the fields its
 * subclasses read.
 */
public abstract class EStdExprNodeBase extends EPDC_Structures
{
	protected static final int[] EMPTYINTARRAY = new int[0];

	protected int _nodeID;
	protected int _parentID;
	protected int _languageID;
	protected int _typeIndex;

	private final byte[] fByteBuffer;

	protected EStdExprNodeBase(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
		fByteBuffer = buffer;
	}

	protected byte[] getByteBuffer()
	{
		return fByteBuffer;
	}

	public int getId()
	{
		return _nodeID;
	}

	public int getParentID()
	{
		return _parentID;
	}
}
