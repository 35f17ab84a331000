// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Checks the flow points of an older compiled result against the entry points that a source
 * parser finds. No source parser is part of this replacement: no entry point is ever found, so
 * the imported flow points stand as they are.
 */
public class ParserEntryPointUtils
{
	private ParserEntryPointUtils()
	{
	}

	/**
	 * @param file
	 *            The file to parse.
	 * @return The entry points by name: none.
	 */
	public static Map<String, CCLanguageEntryPoint> getParserFlowPoints(ICCImportFile file)
	{
		return Collections.emptyMap();
	}

	/**
	 * @return The lines of the flow point limited to its parsed entry point, or null to keep them
	 *         as imported; with no entry points found, always null.
	 */
	public static Integer[] adjustExecutableLinesFromFileParser(String name, Integer[] lines,
			Map<String, CCLanguageEntryPoint> entryPoints)
	{
		return null;
	}

	/**
	 * Add a flow point for each parsed entry point that was not imported; with no entry points
	 * found, there is none to add.
	 */
	public static void addRemainingParsedFlowpoints(ICCImportFile file, Map<String, CCLanguageEntryPoint> entryPoints,
			TreeMap<Integer, ICCImportFlowPoint> flowPoints)
	{
	}
}
