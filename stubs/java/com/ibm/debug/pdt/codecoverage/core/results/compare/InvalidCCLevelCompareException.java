// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * Thrown when two results of different coverage levels are compared.
 */
public class InvalidCCLevelCompareException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidCCLevelCompareException(String message)
	{
		super(message);
	}
}
