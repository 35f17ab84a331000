// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Encodes function names for the "signatures" attribute of a compiled result, where they are
 * joined with '+'.
 */
public class JNIMethodSignatureEncoder
{
	private JNIMethodSignatureEncoder()
	{
	}

	/**
	 * @param function
	 *            Name of a function.
	 * @return The name as it is stored; {@link CCFunctionUtils#decodeSignature} reads it back.
	 * @throws CLParseException
	 *             If there is no name, or it holds the '+' that separates the stored names.
	 */
	public static String encodeFunction(String function) throws CLParseException
	{
		if (function == null || function.indexOf('+') >= 0)
		{
			throw new CLParseException(String.valueOf(function));
		}
		return function;
	}
}
