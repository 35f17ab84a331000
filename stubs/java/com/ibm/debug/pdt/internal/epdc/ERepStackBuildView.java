// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The engine's reply to a request for a stack entry's view.
 */
public class ERepStackBuildView extends EPDC_Reply
{
	private final EStdView fView;

	public ERepStackBuildView(EStdView view, EPDC_EngineSession session)
	{
		super(0, session);
		fView = view;
	}

	public EStdView getView()
	{
		return fView;
	}
}
