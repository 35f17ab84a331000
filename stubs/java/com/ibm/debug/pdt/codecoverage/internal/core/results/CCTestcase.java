// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

/**
 * A testcase of a result. The tag and engine key are the properties "tag" and "engineKey".
 */
public class CCTestcase extends CCAbstractTreeItem implements ICCTestcase
{
	protected long fElapsedTime = 0;

	protected long fStartTime = 0;

	protected ICCConstants.COVERAGE_LEVEL fLevel = null;

	/**
	 * @param name
	 *            Name (id) of the testcase.
	 */
	public CCTestcase(String name)
	{
		super(name, null);
	}

	public ICCConstants.COVERAGE_LEVEL getLevel()
	{
		return fLevel;
	}

	public String getEngineKey()
	{
		return (String) getProperty("engineKey"); //$NON-NLS-1$
	}

	public String getTag()
	{
		return (String) getProperty("tag"); //$NON-NLS-1$
	}

	public long getElapsedTime()
	{
		return fElapsedTime;
	}

	public long getStartTime()
	{
		return fStartTime;
	}
}
