// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Function names of compiled results.
 */
public class CCFunctionUtils
{
	private CCFunctionUtils()
	{
	}

	/**
	 * Name of a function as a compiled result stores it in its "signatures" attribute.
	 *
	 * @param signature
	 *            One entry of the attribute.
	 * @param qualification
	 *            Class or file the function belongs to.
	 * @param language
	 *            Language code of the file.
	 * @param engineKey
	 *            Key of the engine that wrote the result.
	 * @return The entry as it stands: {@link JNIMethodSignatureEncoder#encodeFunction} stores
	 *         names as they are.
	 */
	public static String decodeSignature(String signature, String qualification, int language, String engineKey)
	{
		return signature;
	}
}
