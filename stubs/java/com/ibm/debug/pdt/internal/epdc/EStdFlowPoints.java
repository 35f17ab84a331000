// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The flow points of one file of a part that the engine reports.
 */
public class EStdFlowPoints
{
	private final int fPartId;
	private final int fViewFileId;
	private final EStdFlowPoint[] fFlowPoints;

	public EStdFlowPoints(int partId, int viewFileId, EStdFlowPoint[] flowPoints)
	{
		fPartId = partId;
		fViewFileId = viewFileId;
		fFlowPoints = flowPoints;
	}

	public int getPartId()
	{
		return fPartId;
	}

	public int getViewFileId()
	{
		return fViewFileId;
	}

	public EStdFlowPoint[] getFlowPoints()
	{
		return fFlowPoints;
	}
}
