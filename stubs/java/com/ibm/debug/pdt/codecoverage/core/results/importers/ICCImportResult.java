// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * A result while importers fill it.
 */
public interface ICCImportResult extends ICCResult
{
	/**
	 * @param name
	 *            Name of the file.
	 * @return The new file, part of the result.
	 * @throws CCImportException
	 *             {@link CCFileExistsException} if the result already has a file of that name.
	 */
	public ICCImportFile createFile(String name) throws CCImportException;

	/**
	 * @param name
	 *            Name of the testcase.
	 * @param platformID
	 *            Platform the testcase ran on.
	 * @return The new testcase, part of the result.
	 * @throws CCImportException
	 *             {@link CCDuplicateTestcaseException} if the result already has that testcase.
	 */
	public ICCImportTestcase createTestcase(String name, String platformID) throws CCImportException;

	/**
	 * @return The testcase of that name and platform, or null.
	 */
	public ICCImportTestcase getTestcase(String name, String platformID);

	/**
	 * @throws CCImportException
	 *             {@link CCDuplicateModuleException} if the result already has a module of that
	 *             name.
	 */
	public ICCImportModule createModule(String name) throws CCImportException;

	/**
	 * @param module
	 *            The module the part belongs to, may be null.
	 * @throws CCImportException
	 *             {@link CCDuplicatePartException} if the result already has a part of that name.
	 */
	public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException;

	/**
	 * Remove a testcase and its hits from the result.
	 */
	public void removeTestcase(int id);

	public void addElapsedTime(long elapsedTime);

	public void setLevel(ICCConstants.COVERAGE_LEVEL level);

	/**
	 * Mark the result as the merge of several testcases.
	 */
	public void setMerged();

	/**
	 * Mark the result as incomplete: some input could not be imported.
	 */
	public void setIncomplete();
}
