// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A request to the engine failed.
 */
public class EngineRequestException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EngineRequestException(String message)
	{
		super(message);
	}
}
