// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;

/**
 * Record of one input that an importer read into a result.
 */
public class CCImportInfo implements ICCImportInfo
{
	private final String fPath;

	private final String fMessage;

	private final boolean fSuccessful;

	private String fImportName;

	private long fElapsedTime;

	/**
	 * @param path
	 *            Path of the input.
	 * @param message
	 *            Error message, null if the import succeeded.
	 * @param successful
	 *            Whether the import succeeded.
	 */
	public CCImportInfo(String path, String message, boolean successful)
	{
		fPath = path;
		fMessage = message;
		fSuccessful = successful;
	}

	public void setImportName(String name)
	{
		fImportName = name;
	}

	public void setImporterElapsedTime(long elapsedTime)
	{
		fElapsedTime = elapsedTime;
	}

	@Override
	public String toString()
	{
		return String.format("%s %s by %s in %d ms%s", fPath, fSuccessful ? "imported" : "failed", fImportName, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				fElapsedTime, fMessage == null ? "" : ": " + fMessage); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
