/*
 * Builds the stop-capture request with request code 238. It carries no fields beyond the base
 * request, so both constructors only delegate to the superclass.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Request to stop CC capture.
 */
public class EReqStopCC extends EPDC_Request
{

	EReqStopCC(EPDC_EngineSession session)
	{
		super(238, session);
	}

	EReqStopCC(byte buffer[], DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
	}

	/**
	 * Left empty because there are no request-specific fields to dump.
	 */
	public void writeEPDC(DataOutputStream output) throws IOException
	{

	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC#getDescription()
	 */
	public String getDescription()
	{
		return "Stop CC capture"; //$NON-NLS-1$ 
	}
}
