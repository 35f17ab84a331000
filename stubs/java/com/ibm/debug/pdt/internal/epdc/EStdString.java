// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A string as the engine sends it; here a 2-byte length followed by the UTF-8 bytes.
 */
public class EStdString extends EPDC_Structures
{
	private final String fString;

	public EStdString(String string, EPDC_EngineSession session)
	{
		super(session);
		fString = string;
	}

	public EStdString(DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(session);
		byte[] bytes = new byte[input.readUnsignedShort()];
		input.readFully(bytes);
		fString = new String(bytes, StandardCharsets.UTF_8);
	}

	private byte[] getBytes()
	{
		return fString == null ? new byte[0] : fString.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	int getFixedLen()
	{
		return 2;
	}

	@Override
	int getVarLen()
	{
		return getBytes().length;
	}

	@Override
	void output(DataOutputStream output) throws IOException
	{
		byte[] bytes = getBytes();
		output.writeShort(bytes.length);
		output.write(bytes);
	}

	@Override
	public String toString()
	{
		return fString;
	}
}
