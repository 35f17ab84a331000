// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The ids of the flow points the engine reports as hit.
 */
public class EStdFlowPointsHit
{
	private final int[] fFlowPointsHit;

	public EStdFlowPointsHit(int[] flowPointsHit)
	{
		fFlowPointsHit = flowPointsHit;
	}

	public int[] getFlowPointsHit()
	{
		return fFlowPointsHit;
	}
}
