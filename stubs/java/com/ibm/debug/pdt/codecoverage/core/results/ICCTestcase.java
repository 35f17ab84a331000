// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A testcase (one coverage run) of a result.
 */
public interface ICCTestcase extends ICCBase
{
	public ICCConstants.COVERAGE_LEVEL getLevel();

	/**
	 * @return Key of the engine that collected the coverage.
	 */
	public String getEngineKey();

	public String getTag();

	/**
	 * @return Elapsed time of the run in milliseconds.
	 */
	public long getElapsedTime();

	/**
	 * @return Start time of the run in milliseconds since the epoch.
	 */
	public long getStartTime();
}
