// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The connection to the engine is lost (or there is none).
 */
public class EngineConnectionException extends EngineRequestException
{
	private static final long serialVersionUID = 1L;

	public EngineConnectionException(String message)
	{
		super(message);
	}
}
