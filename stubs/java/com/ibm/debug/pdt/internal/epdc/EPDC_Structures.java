// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the structures sent to and received from the engine. A structure is a fixed part
 * followed by variable data (strings, lists) that the fixed part points at by offset; both are
 * empty here.
 */
public abstract class EPDC_Structures
{
	private final EPDC_EngineSession fSession;

	protected EPDC_Structures(EPDC_EngineSession session)
	{
		fSession = session;
	}

	protected EPDC_Structures(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		this(session);
	}

	public EPDC_EngineSession getEPDCEngineSession()
	{
		return fSession;
	}

	int getFixedLen()
	{
		return 0;
	}

	int getVarLen()
	{
		return 0;
	}

	int getTotalBytes()
	{
		return getFixedLen() + getVarLen();
	}

	static int getTotalBytes(EPDC_Structures structure)
	{
		return structure == null ? 0 : structure.getTotalBytes();
	}

	void output(DataOutputStream output) throws IOException
	{
	}

	/**
	 * Write the offset of a structure, or 0 when there is none.
	 *
	 * @return The bytes the structure takes, which the caller adds to the next offset.
	 */
	static int writeOffsetOrZero(DataOutputStream output, int offset, EPDC_Structures structure) throws IOException
	{
		if (structure == null)
		{
			output.writeInt(0);
			return 0;
		}
		output.writeInt(offset);
		return structure.getTotalBytes();
	}

	/**
	 * Write the structure's fields to a readable dump; nothing to dump here.
	 */
	public void writeEPDC(DataOutputStream output) throws IOException
	{
	}

	public String getDescription()
	{
		return getClass().getSimpleName();
	}
}
