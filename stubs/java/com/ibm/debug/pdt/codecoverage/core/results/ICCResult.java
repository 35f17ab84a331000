// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A code coverage result: its files and the testcases that hit them.
 */
public interface ICCResult extends ICCBase
{
	/**
	 * @return The files, in the order they were imported.
	 */
	public ICCFile[] getFiles();

	/**
	 * @return The testcases, in the order they were imported.
	 */
	public ICCTestcase[] getTestcases();

	/**
	 * @param id
	 *            Id of a testcase, see {@link ICCBase#getID()}.
	 * @return The testcase, or null.
	 */
	public ICCTestcase getTestcase(int id);

	/**
	 * @return The coverage level, or null before any testcase is imported.
	 */
	public ICCConstants.COVERAGE_LEVEL getLevel();

	/**
	 * @return Directory that sources are unzipped to, "" if none was chosen yet.
	 */
	public String getUnZipDir();

	/**
	 * @param unZipDir
	 *            Directory that sources are unzipped to.
	 */
	public void setUnZipOptions(String unZipDir);
}
