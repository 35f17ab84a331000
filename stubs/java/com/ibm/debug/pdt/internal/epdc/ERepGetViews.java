// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * One view the engine supports (source, listing, ...) and its kind.
 */
public class ERepGetViews extends EPDC_Reply
{
	private final String fName;
	private final short fKind;

	public ERepGetViews(String name, short kind, EPDC_EngineSession session)
	{
		super(0, session);
		fName = name;
		fKind = kind;
	}

	public String getName()
	{
		return fName;
	}

	public short getKind()
	{
		return fKind;
	}

	public boolean hasPrefixArea()
	{
		return false;
	}

	public boolean isLineBreakpointCapable()
	{
		return false;
	}

	public boolean isMonitorCapable()
	{
		return false;
	}
}
