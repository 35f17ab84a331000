// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when a result directory cannot be read.
 */
public class CCInvalidResultDirectory extends CCImportException
{
	private static final long serialVersionUID = 1L;

	public CCInvalidResultDirectory(String path)
	{
		super(path);
		setPath(path);
	}
}
