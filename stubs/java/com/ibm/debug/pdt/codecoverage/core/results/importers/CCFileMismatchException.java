// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when a testcase brings a file whose source differs from the file of the same name that
 * the result already holds.
 */
public class CCFileMismatchException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	private final int fTestID;

	/**
	 * @param fileName
	 *            Name of the file.
	 * @param testcaseName
	 *            Name of the testcase.
	 * @param testID
	 *            Id of the testcase.
	 */
	public CCFileMismatchException(String fileName, String testcaseName, int testID)
	{
		super(fileName, testcaseName);
		fTestID = testID;
	}

	public int getTestID()
	{
		return fTestID;
	}
}
