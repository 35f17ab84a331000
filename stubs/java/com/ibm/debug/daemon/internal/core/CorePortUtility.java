// Stand-in for the debug daemon (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.daemon.internal.core;

/**
 * Ports of the debug daemon.
 */
public class CorePortUtility
{
	private CorePortUtility()
	{
	}

	/**
	 * @param ports
	 *            Port numbers separated by commas.
	 * @return The ports.
	 * @throws NumberFormatException
	 *             If an entry is not a number.
	 */
	public static Integer[] getPorts(String ports)
	{
		String[] entries = ports.split(","); //$NON-NLS-1$
		Integer[] result = new Integer[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			result[i] = Integer.valueOf(entries[i].trim());
		}
		return result;
	}
}
