// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One view (source, listing, ...) of a part, made of view files.
 */
public class View
{
	private final ViewInformation fViewInformation;
	final List<ViewFile> fViewFiles = new ArrayList<ViewFile>();

	/**
	 * A view of a part; it is added to the part's views.
	 */
	public View(Part part, ViewInformation viewInformation)
	{
		fViewInformation = viewInformation;
		part.fViews.add(this);
	}

	/**
	 * @return The engine's number of the view.
	 */
	public int getId()
	{
		return fViewInformation.getViewNum();
	}

	public ViewInformation getViewInformation()
	{
		return fViewInformation;
	}

	public ViewFile[] getViewFiles()
	{
		return fViewFiles.toArray(new ViewFile[fViewFiles.size()]);
	}
}
