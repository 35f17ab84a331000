// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when a part is created under a name that already exists; it carries the existing one.
 */
public class CCDuplicatePartException extends CCDuplicateException
{
	private static final long serialVersionUID = 1L;

	private final transient ICCImportPart fExisting;

	public CCDuplicatePartException(ICCImportPart existing)
	{
		super(existing.getName());
		fExisting = existing;
	}

	public ICCImportPart getExistingPart()
	{
		return fExisting;
	}
}
