// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A part (compile unit) of a module, with its views.
 */
public class Part
{
	private final int fId;
	private final String fName;
	private final Language fLanguage;
	private final boolean fDebuggable;
	private final DebugEngine fDebugEngine;
	final List<View> fViews = new ArrayList<View>();
	private View fCurrentView;

	public Part(int id, String name, Language language, boolean debuggable, DebugEngine debugEngine)
	{
		fId = id;
		fName = name;
		fLanguage = language;
		fDebuggable = debuggable;
		fDebugEngine = debugEngine;
	}

	public int getId()
	{
		return fId;
	}

	public String getName()
	{
		return fName;
	}

	public Language getLanguage()
	{
		return fLanguage;
	}

	public boolean isDebuggable()
	{
		return fDebuggable;
	}

	public DebugEngine getDebugEngine()
	{
		return fDebugEngine;
	}

	/**
	 * @return The part's view of the given kind, or null if it has none.
	 */
	public View getView(ViewInformation viewInformation)
	{
		for (View view : fViews)
		{
			if (view.getViewInformation() == viewInformation)
			{
				return view;
			}
		}
		return null;
	}

	public View getCurrentView()
	{
		return fCurrentView;
	}

	public void setCurrentView(View view)
	{
		fCurrentView = view;
	}
}
