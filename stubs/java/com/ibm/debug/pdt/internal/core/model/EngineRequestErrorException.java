// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;

/**
 * The engine answered a request with an error return code.
 */
public class EngineRequestErrorException extends EngineRequestException
{
	private static final long serialVersionUID = 1L;

	private final transient EPDC_Reply fReply;

	public EngineRequestErrorException(String message, EPDC_Reply reply)
	{
		super(message);
		fReply = reply;
	}

	public EPDC_Reply getReply()
	{
		return fReply;
	}

	public int getReturnCode()
	{
		return fReply.getReturnCode();
	}
}
