// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

/**
 * Thrown when the source of a compared file cannot be read; the message is the file's name.
 */
public class CCSourceFileNotFoundException extends CCCompareException
{
	private static final long serialVersionUID = 1L;

	public CCSourceFileNotFoundException(ICCFile file)
	{
		this(file.getName());
	}

	public CCSourceFileNotFoundException(String fileName)
	{
		super(fileName);
	}
}
