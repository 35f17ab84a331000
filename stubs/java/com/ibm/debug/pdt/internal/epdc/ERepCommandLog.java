// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The engine's reply to a console command: the changes to its logs.
 */
public class ERepCommandLog extends EPDC_Reply
{
	private final ECPLog[] fLogChanges;

	public ERepCommandLog(ECPLog[] logChanges, EPDC_EngineSession session)
	{
		super(0, session);
		fLogChanges = logChanges;
	}

	public ECPLog[] getLogChanges()
	{
		return fLogChanges;
	}
}
