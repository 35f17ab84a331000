// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.util;

/**
 * Helpers of the debug core plug-in. Its log is the host's: messages go to the standard error
 * stream here.
 */
public class PDTCoreUtils
{
	private PDTCoreUtils()
	{
	}

	/**
	 * @return The address a text gives, in decimal or in hexadecimal after "0x".
	 * @throws NumberFormatException
	 *             If the text is not a number.
	 */
	public static long getAddress(String address)
	{
		return Long.decode(address.trim());
	}

	public static boolean isEmpty(String string)
	{
		return string == null || string.isEmpty();
	}

	public static void logError(Throwable e)
	{
		e.printStackTrace();
	}

	public static void logString(Object source, String message)
	{
		System.err.println(source + ": " + message); //$NON-NLS-1$
	}
}
