// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A location could not be made complete; the incomplete location comes with it.
 */
public class LocationConstructionException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final transient Location fErrorLocation;

	public LocationConstructionException(Location errorLocation)
	{
		fErrorLocation = errorLocation;
	}

	public Location getErrorLocation()
	{
		return fErrorLocation;
	}
}
