// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes line and hit lists in the form that the importers read back
 * (CCImportUtilities.getLines and getHitLines).
 */
public class CCExporterUtilities
{
	private CCExporterUtilities()
	{
	}

	/**
	 * Lines as a line group: "#n" gives an absolute line, and each digit after a "+" the step
	 * (1 to 9) from the line before; a longer step starts a new "#n". For example 10, 11, 12, 25,
	 * 26 give "#10+11#25+1", and no lines give "#0".
	 *
	 * @param lines
	 *            Line numbers, ascending.
	 * @return The line group.
	 */
	public static String getLinesAttr(Integer[] lines)
	{
		if (lines.length == 0)
		{
			return "#0"; //$NON-NLS-1$
		}
		StringBuilder sb = new StringBuilder();
		int previous = 0;
		for (int i = 0; i < lines.length; i++)
		{
			int step = lines[i] - previous;
			if (i == 0 || step < 1 || step > 9)
			{
				sb.append('#').append(lines[i]).append('+');
			}
			else
			{
				sb.append(step);
			}
			previous = lines[i];
		}
		// a trailing '+' after the last absolute line is dropped
		if (sb.charAt(sb.length() - 1) == '+')
		{
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Hits as one character per four executable lines: 'A' plus 8 if the first of the four was
	 * hit, 4 for the second, 2 for the third and 1 for the fourth.
	 *
	 * @param executableLines
	 *            The executable lines, ascending.
	 * @param hitLines
	 *            The hit lines.
	 * @return The hit string.
	 */
	public static String getHitsAttrib(Integer[] executableLines, Integer[] hitLines)
	{
		Set<Integer> hits = new HashSet<Integer>(Arrays.asList(hitLines));
		StringBuilder flags = new StringBuilder();
		for (Integer line : executableLines)
		{
			flags.append(hits.contains(line) ? '1' : '0');
		}
		return encodeHits(flags.toString());
	}

	/**
	 * Hits given as one '1' (hit) or '0' per executable line, in the form of
	 * {@link #getHitsAttrib}: one character per four lines.
	 *
	 * @param hits
	 *            The hit flags, in the order of the lines.
	 * @return The hit string.
	 */
	public static String encodeHits(String hits)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hits.length(); i += 4)
		{
			int mask = 0;
			for (int j = 0; j < 4 && i + j < hits.length(); j++)
			{
				if (hits.charAt(i + j) == '1')
				{
					mask |= 8 >> j;
				}
			}
			sb.append((char) ('A' + mask));
		}
		return sb.toString();
	}
}
