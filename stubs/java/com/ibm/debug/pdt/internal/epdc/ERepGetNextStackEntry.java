// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * One entry of a thread's call stack, as the engine sends it.
 */
public class ERepGetNextStackEntry extends EPDC_Reply
{
	private final int fId;
	private final int fIndex;
	private final String[] fColumns;
	private final EStdView[] fViewInfo;

	public ERepGetNextStackEntry(int id, int index, String[] columns, EStdView[] viewInfo, EPDC_EngineSession session)
	{
		super(0, session);
		fId = id;
		fIndex = index;
		fColumns = columns;
		fViewInfo = viewInfo;
	}

	public int getId()
	{
		return fId;
	}

	public int getIndex()
	{
		return fIndex;
	}

	public String[] getColumns()
	{
		return fColumns;
	}

	public EStdView[] getViewInfo()
	{
		return fViewInfo;
	}

	public int getNumOfParms()
	{
		return 0;
	}

	public String getRemStkSize()
	{
		return null;
	}
}
