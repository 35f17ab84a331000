// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The comparison of a previous and a current result. Files of the same name are matched and
 * compared line by line; a file that only the current result has is added, one that only the
 * previous result has is deleted.
 */
public class CCCompareResult implements ICCCompareResult
{
	private final List<ICCCompareFile> fComparedFiles = new ArrayList<ICCCompareFile>();

	private final Map<String, ICCCompareTestcase> fTestcases = new HashMap<String, ICCCompareTestcase>();

	private final List<String> fMessages = new ArrayList<String>();

	/**
	 * @param previous
	 *            The previous result.
	 * @param current
	 *            The current result.
	 * @throws CCCompareException
	 *             If a file cannot be compared, for example when its source is missing.
	 */
	public CCCompareResult(ICCResult previous, ICCResult current) throws CCCompareException
	{
		Map<String, ICCFile> previousFiles = new LinkedHashMap<String, ICCFile>();
		for (ICCFile file : previous.getFiles())
		{
			previousFiles.put(file.getName(), file);
		}
		for (ICCFile file : current.getFiles())
		{
			ICCFile previousFile = previousFiles.remove(file.getName());
			fComparedFiles.add(previousFile == null ? new CCCompareUnmatchedFile(null, file, this)
					: new CCCompareMatchedFile(previousFile, file, this));
		}
		for (ICCFile file : previousFiles.values())
		{
			fComparedFiles.add(new CCCompareUnmatchedFile(file, null, this));
		}
	}

	public ICCCompareFile[] getComparedFiles()
	{
		return fComparedFiles.toArray(new ICCCompareFile[fComparedFiles.size()]);
	}

	/**
	 * @param testcase
	 *            A testcase of one of the results.
	 * @param file
	 *            The file the testcase hit.
	 * @param previous
	 *            Whether the testcase is from the previous result.
	 * @return The compared testcase, the same for every file.
	 */
	ICCCompareTestcase getTestcase(ICCTestcase testcase, ICCFile file, boolean previous)
	{
		return fTestcases.computeIfAbsent((previous ? "previous " : "current ") + testcase.getID(), //$NON-NLS-1$ //$NON-NLS-2$
				key -> new CompareTestcase(testcase, previous));
	}

	/**
	 * Record a message of the comparison.
	 */
	void addMessage(String messageID, String parm1, String parm2)
	{
		fMessages.add(CCAbstractException.encode(messageID, parm1, parm2));
	}

	@Override
	public String toString()
	{
		return fComparedFiles + (fMessages.isEmpty() ? "" : " " + fMessages); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A testcase of the previous or the current result.
	 */
	private static class CompareTestcase implements ICCCompareTestcase
	{
		private final ICCTestcase fTestcase;

		private final boolean fPrevious;

		CompareTestcase(ICCTestcase testcase, boolean previous)
		{
			fTestcase = testcase;
			fPrevious = previous;
		}

		@Override
		public String toString()
		{
			return (fPrevious ? "previous " : "current ") + fTestcase.getName(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
