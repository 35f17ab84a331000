// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when a testcase is created under a name that already exists; it carries the existing one.
 */
public class CCDuplicateTestcaseException extends CCDuplicateException
{
	private static final long serialVersionUID = 1L;

	private final transient ICCImportTestcase fExisting;

	public CCDuplicateTestcaseException(ICCImportTestcase existing)
	{
		super(existing.getName());
		fExisting = existing;
	}

	public ICCImportTestcase getTestcase()
	{
		return fExisting;
	}
}
