// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The request that tells the engine the protocol version of the client: the header and the
 * version, a 4-byte int. The engine's request code is not known here (0).
 */
public class EReqVersion extends EPDC_Request
{
	private final int fVersion;

	public EReqVersion(int version, EPDC_EngineSession session)
	{
		super(0, session);
		fVersion = version;
	}

	public EReqVersion(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
		fVersion = input.readInt();
	}

	@Override
	int getFixedLen()
	{
		return super.getFixedLen() + 4;
	}

	@Override
	void output(DataOutputStream output) throws IOException
	{
		super.output(output);
		output.writeInt(fVersion);
	}

	@Override
	public void writeEPDC(DataOutputStream output) throws IOException
	{
		EPDC_DumpUtils.writeVariable(output, "Version", fVersion); //$NON-NLS-1$
	}
}
