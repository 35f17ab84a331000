// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * A function name cannot be encoded for a compiled result.
 */
public class CLParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CLParseException(String message)
	{
		super(message);
	}
}
