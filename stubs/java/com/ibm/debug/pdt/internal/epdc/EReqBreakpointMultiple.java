// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.util.ArrayList;
import java.util.List;

/**
 * Several breakpoint requests sent at once. The engine's request code is not known here (0).
 */
public class EReqBreakpointMultiple extends EPDC_Request
{
	private final List<EReqBreakpointLocation> fRequests = new ArrayList<EReqBreakpointLocation>();

	public EReqBreakpointMultiple(EPDC_EngineSession session)
	{
		super(0, session);
	}

	public void addRequest(EReqBreakpointLocation request)
	{
		fRequests.add(request);
	}

	public void clearRequests()
	{
		fRequests.clear();
	}

	public int getNumRequests()
	{
		return fRequests.size();
	}

	public boolean isEmpty()
	{
		return fRequests.isEmpty();
	}
}
