// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.EStdTraceEntry;

/**
 * Receives the code coverage data an engine collects itself (executable and hit lines, flow
 * points).
 */
public interface ICCEventListener
{
	void addExecutableLines(EStdNumberList[] lines);

	void addHitLines(EStdNumberList[] lines);

	void addFlowPoints(EStdFlowPoints[] flowPoints);

	void addFlowPointsHit(EStdFlowPointsHit[] flowPointsHit);

	void addTraceEntries(EStdTraceEntry[] traceEntries);
}
