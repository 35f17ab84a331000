// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepCommandLog;
import com.ibm.debug.pdt.internal.epdc.ECPLog;
import com.ibm.debug.pdt.internal.epdc.ERepGetViews;

/**
 * The connection to one debug engine: its session, its views and the process it debugs. No
 * engine is connected to this stand-in, so requests are refused.
 */
public class DebugEngine
{
	private final String fUniqueEngineKey;
	private final EPDC_EngineSession fSession;
	private final ViewInformation[] fViews;
	private final DebuggeeProcess fProcess;
	private boolean fTerminating = false;

	/**
	 * @param uniqueEngineKey
	 *            The key of the engine.
	 * @param session
	 *            What the engine supports.
	 * @param views
	 *            The views the engine supports, numbered from 1 in this order.
	 */
	public DebugEngine(String uniqueEngineKey, EPDC_EngineSession session, ERepGetViews... views)
	{
		fUniqueEngineKey = uniqueEngineKey;
		fSession = session;
		fViews = new ViewInformation[views.length];
		for (int i = 0; i < views.length; i++)
		{
			fViews[i] = new ViewInformation(views[i], (short) (i + 1), this);
		}
		fProcess = new DebuggeeProcess(this);
	}

	public String getUniqueEngineKey()
	{
		return fUniqueEngineKey;
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fSession;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	public int getNumberSupportedViews()
	{
		return fViews.length;
	}

	/**
	 * @param viewNum
	 *            The number of a view, from 1.
	 * @return The view, or null if the engine has no view of that number.
	 */
	public ViewInformation getViewInformation(short viewNum)
	{
		return viewNum > 0 && viewNum <= fViews.length ? fViews[viewNum - 1] : null;
	}

	public ViewInformation getSourceViewInformation()
	{
		for (ViewInformation view : fViews)
		{
			if (view.isSourceView())
			{
				return view;
			}
		}
		return null;
	}

	public ViewInformation getListingViewInformation()
	{
		for (ViewInformation view : fViews)
		{
			if (view.isListingView())
			{
				return view;
			}
		}
		return null;
	}

	public int[] getDefaultColumnIds()
	{
		return null;
	}

	public StackColumnDetails[] getStackDetails()
	{
		return new StackColumnDetails[0];
	}

	public boolean isProgramTerminating()
	{
		return fTerminating;
	}

	public void terminate() throws EngineRequestException
	{
		fTerminating = true;
	}

	/**
	 * @throws EngineConnectionException
	 *             Always: no engine is connected to serve the request.
	 */
	public EPDC_Reply processRequest(EPDC_Request request) throws EngineRequestException
	{
		throw new EngineConnectionException(request.getDescription());
	}

	/**
	 * @return Null: switching views is the engine's work.
	 */
	public Location switchView(Location location, ViewInformation view) throws EngineRequestException
	{
		return null;
	}

	/**
	 * @return A reply with no log changes: no engine runs the command.
	 */
	public ERepCommandLog commandLog(String command, boolean hidden, boolean immediate) throws EngineRequestException
	{
		return new ERepCommandLog(new ECPLog[0], fSession);
	}
}
