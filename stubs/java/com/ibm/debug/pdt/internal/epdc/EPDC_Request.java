// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request to the engine. Its header here is the request code and the request's total length
 * (fixed part plus variable data), each a 4-byte int.
 */
public abstract class EPDC_Request extends EPDC_Structures
{
	protected int _request_code;

	protected EPDC_Request(int requestCode, EPDC_EngineSession session)
	{
		super(session);
		_request_code = requestCode;
	}

	protected EPDC_Request(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
		_request_code = input.readInt();
		input.readInt(); // total length
	}

	/**
	 * @return The protocol version agreed with the engine.
	 */
	int getEPDCVersion()
	{
		return getEPDCEngineSession().getEPDCVersion();
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	void output(DataOutputStream output) throws IOException
	{
		output.writeInt(_request_code);
		output.writeInt(getTotalBytes());
	}

	/**
	 * @return The view order to send, or null: the engine's form of a view order is not part of
	 *         this stand-in, so none is sent.
	 */
	static EStdString initViewOrderRequest(int[] viewOrder, EPDC_EngineSession session)
	{
		return null;
	}
}
