// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when an element is created under a name that the result already holds; the message is
 * that name.
 */
public abstract class CCDuplicateException extends CCImportException
{
	private static final long serialVersionUID = 1L;

	protected CCDuplicateException(String name)
	{
		super(name);
	}
}
