// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

import java.io.File;

/**
 * A collection ended and its results are written.
 */
public class CCEventCollectionEnd extends CCEvent
{
	private final File[] fResultFiles;

	/**
	 * @param resultFiles
	 *            The files the results were written to, null if writing failed.
	 */
	public CCEventCollectionEnd(CCData data, File[] resultFiles)
	{
		super(data);
		fResultFiles = resultFiles;
	}

	public File[] getResultFiles()
	{
		return fResultFiles;
	}
}
