// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * A position in a view of a part.
 */
public class EStdView
{
	private final int fPartID;
	private final int fViewNum;

	public EStdView(int partID, int viewNum)
	{
		fPartID = partID;
		fViewNum = viewNum;
	}

	public int getPartID()
	{
		return fPartID;
	}

	public int getViewNum()
	{
		return fViewNum;
	}

	/**
	 * @return True if the other view is the same view of the same part.
	 */
	public boolean isEquivalentView(EStdView other)
	{
		return other != null && other.fPartID == fPartID && other.fViewNum == fViewNum;
	}
}
