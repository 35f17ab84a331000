// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the readable dump of the structures exchanged with the engine, one "name: value" line
 * each.
 */
public class EPDC_DumpUtils
{
	/**
	 * A value and its name.
	 */
	public static class NameVal
	{
		final int fValue;
		final String fName;

		public NameVal(int value, String name)
		{
			fValue = value;
			fName = name;
		}
	}

	private EPDC_DumpUtils()
	{
	}

	public static void writeVariable(DataOutputStream output, String name, Object value) throws IOException
	{
		output.writeBytes(name + ": " + value + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void writeVariable(DataOutputStream output, String name, int value) throws IOException
	{
		writeVariable(output, name, Integer.valueOf(value));
	}

	public static void writeVariable(DataOutputStream output, String name, boolean value) throws IOException
	{
		writeVariable(output, name, Boolean.valueOf(value));
	}

	public static void beginStructure(DataOutputStream output, String name) throws IOException
	{
		output.writeBytes(name + " {\n"); //$NON-NLS-1$
	}

	public static void endStructure(DataOutputStream output) throws IOException
	{
		output.writeBytes("}\n"); //$NON-NLS-1$
	}

	/**
	 * @return The name given to a value, or the value itself when none is.
	 */
	public static String getAttrbuteName(NameVal[] names, int value)
	{
		for (NameVal nameVal : names)
		{
			if (nameVal.fValue == value)
			{
				return nameVal.fName;
			}
		}
		return Integer.toString(value);
	}

	/**
	 * Write the names of the flags set in a byte.
	 */
	public static void writeFlagDetails(DataOutputStream output, String name, byte flags, NameVal[] names) throws IOException
	{
		StringBuilder set = new StringBuilder();
		for (NameVal nameVal : names)
		{
			if ((flags & nameVal.fValue) != 0)
			{
				set.append(set.length() > 0 ? " " : "").append(nameVal.fName); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		writeVariable(output, name, set);
	}
}
