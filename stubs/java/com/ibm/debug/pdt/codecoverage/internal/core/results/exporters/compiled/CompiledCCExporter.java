// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.compiled;

/**
 * The zipped form of a compiled result: the result directory in a ".zip" file, which the results
 * factory unzips when it imports it.
 */
public class CompiledCCExporter
{
	private static final String EXTENSION = "zip"; //$NON-NLS-1$

	private CompiledCCExporter()
	{
	}

	/**
	 * @return The extension of a zipped compiled result, without its dot.
	 */
	public static String getExtension()
	{
		return EXTENSION;
	}

	/**
	 * @param extension
	 *            An extension without its dot.
	 * @return True if it is the extension of a zipped compiled result.
	 */
	public static boolean isValidExtension(String extension)
	{
		return EXTENSION.equalsIgnoreCase(extension);
	}
}
