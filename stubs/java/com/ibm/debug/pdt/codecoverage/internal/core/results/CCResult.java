// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A code coverage result: files by name and testcases by id, both in the order they were added.
 */
public class CCResult extends CCAbstractTreeItem implements ICCResult
{
	private static boolean fLogging = false;

	protected final Map<String, ICCFile> fFiles = new LinkedHashMap<String, ICCFile>();

	protected final Map<Integer, ICCTestcase> fTestcases = new LinkedHashMap<Integer, ICCTestcase>();

	protected ICCConstants.COVERAGE_LEVEL fLevel = null;

	private String fUnZipDir = ""; //$NON-NLS-1$

	/**
	 * @param name
	 *            Name of the result.
	 */
	public CCResult(String name)
	{
		super(name, null);
	}

	/**
	 * @return True if importers print the exceptions they meet.
	 */
	public static boolean isLogging()
	{
		return fLogging;
	}

	/**
	 * Let importers print the exceptions they meet, from now on.
	 */
	public static void setLogging()
	{
		fLogging = true;
	}

	/**
	 * @return This result.
	 */
	@Override
	public ICCResult getResult()
	{
		return this;
	}

	public ICCFile[] getFiles()
	{
		return fFiles.values().toArray(new ICCFile[fFiles.size()]);
	}

	public ICCTestcase[] getTestcases()
	{
		return fTestcases.values().toArray(new ICCTestcase[fTestcases.size()]);
	}

	public ICCTestcase getTestcase(int id)
	{
		return fTestcases.get(id);
	}

	public ICCConstants.COVERAGE_LEVEL getLevel()
	{
		return fLevel;
	}

	public String getUnZipDir()
	{
		return fUnZipDir;
	}

	public void setUnZipOptions(String unZipDir)
	{
		fUnZipDir = unZipDir;
	}

	/**
	 * Remove the testcase and its hits from every file.
	 */
	@Override
	public void removeTestcase(int id)
	{
		fTestcases.remove(id);
		for (ICCFile file : fFiles.values())
		{
			file.removeTestcase(id);
		}
	}
}
