package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ERepGetViews;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public class ViewInformation extends DebugModelObject
{
	private ERepGetViews _epdcViewInformation;
	
	/*********************************************************************
	 *  The number assigned by the engine to identify this view.
	 */
	private short _index;

	ViewInformation(ERepGetViews epdcViewInformation, short viewIndex, DebugEngine debugEngine)
	{
		super(debugEngine);

		_epdcViewInformation = epdcViewInformation;
		_index = viewIndex;
	}

	public String getName()
	{
		return _epdcViewInformation.getName();
	}

	public boolean hasPrefixArea()
	{
		return _epdcViewInformation.hasPrefixArea();
	}

	public short getKind()
	{
		return _epdcViewInformation.getKind();
	}

	/**
	 * Kind 2 is the source view; kinds 3, 4 and 5 are tested the same way below.
	 */
	public boolean isSourceView()
	{
		if (_epdcViewInformation.getKind() == 2)
			return true;
		return false;
	}

	public boolean isDisassemblyView()
	{
		if (_epdcViewInformation.getKind() == 4)
			return true;
		return false;
	}

	public boolean isMixedView()
	{
		if (_epdcViewInformation.getKind() == 3)
			return true;
		return false;
	}

	public boolean isListingView()
	{
		if (_epdcViewInformation.getKind() == 5)
			return true;
		return false;
	}

	public boolean isMonitorCapable()
	{
		return _epdcViewInformation.isMonitorCapable();
	}

	public boolean isLineBreakpointCapable()
	{
		return _epdcViewInformation.isLineBreakpointCapable();
	}

	/**
	 * Engine-assigned view number, not a position in any local list.
	 */
	short getViewNum()
	{
		return _index;
	}

	@Override
	protected void doCleanupDetails()
	{
	}

	void setViewNum(short index)
	{
		_index=index;
	}

	/**
	 * Preference identifier to store the preferred view for each engine in use. The engine
	 * key distinguishes the storage key for each engine.
	 */
	private final static String ENGINE_PREFERRED_VIEW = "engine_preferred_view_"; //$NON-NLS-1$

	/**
	 * Returns the preferred view stored for the engine.
	 * 
	 * @param engine the debug engine whose key distinguishes the preference key
	 * @return the preferred view, or zero if no preference is currently assigned
	 *         or the engine doesn't support view order
	 */
	public static int getPreferredView(DebugEngine engine)
	{
		// 0 also means "no preference", so callers cannot tell an unsupported engine from an unset
		// one.
		if (!engine.getEngineSession().isViewOrderSupported())
			return 0;
		
		IEclipsePreferences coreNode = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.core");
		String engineKey = engine.getUniqueEngineKey();
		// One key per engine, made from ENGINE_PREFERRED_VIEW plus the engine's unique key.
		return coreNode.getInt(ENGINE_PREFERRED_VIEW + engineKey, 0);
	}

	/**
	 * Sets the preferred view in the preference store based on the engine.
	 * 
	 * @param engine the debug engine whose key distinguishes the preference key
	 * @param viewNum the preferred view, or zero for none
	 */
	public static void setPreferredView(DebugEngine engine, int viewNum)
	{
		IEclipsePreferences coreNode = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.core");
		String engineKey = engine.getUniqueEngineKey();
		coreNode.putInt(ENGINE_PREFERRED_VIEW + engineKey, viewNum);
		try
		{
			// Written through at once; if the write fails, the value stays only in the in-memory
			// node and the error is logged.
			coreNode.flush();
		}
		catch (BackingStoreException e)
		{
			PDTCoreUtils.logError(e);
		}
	}

	/**
	 * Returns the order of views with the preferred view first, followed by
	 * the remaining views supported by the engine.
	 * 
	 * @param engine the debug engine
	 * @return an array of view numbers in requested order, or null if no valid view is preferred
	 */
	public static int[] getPreferredViewOrder(DebugEngine engine)
	{
		// View numbers run from 1 to numViews. The preferred view must be in that range and
		// numViews must be at least 2, or the array fills out of bounds.
		int preferred = getPreferredView(engine);
		if (preferred == 0)
			return null;

		int numViews = engine.getNumberSupportedViews();
		if (preferred < 1 || preferred > numViews || numViews < 2)
			return null;
		int[] order = new int[numViews];
		
		order[0] = preferred;
		order[1] = (preferred != 1) ? 1 : 2;
		
		int orderIndex = 2;
		// For numViews 4 and preferred 3 the order is {3, 1, 2, 4}; for preferred 1 it is {1, 2,
		// 3, 4}.
		for (int i = (preferred != 1) ? 2 : 3; i < numViews+1; i++)
		{
			if (i != preferred)
				order[orderIndex++] = i;
		}

		return order;
	}
}
