// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCPreviousResults;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Coverage item of a function (or flow point) of a file: the file's executable lines from its
 * first line to its last line, or to the line before the file's next function.
 */
public class FunctionCCItem extends AbstractCCItem implements ICCResultConstants
{
	private final FileCCItem fFile;
	private final int fLineNumber;
	private final int fLastLine;
	private final List<String> fAdditionalNames = new ArrayList<String>();
	private int fEntryLine = 0;
	private boolean fHit = false;

	/**
	 * A function the engine reports; it ends before the file's next function.
	 */
	public FunctionCCItem(Function function, FileCCItem fileItem, CCData data)
	{
		super(function.getId(), function.getName(), fileItem, data);
		fFile = fileItem;
		fLineNumber = function.getLineNumber();
		fLastLine = 0;
		loadPreviousHits();
	}

	/**
	 * A flow point the engine reports.
	 */
	public FunctionCCItem(int id, CCLanguageEntryPoint entryPoint, FileCCItem fileItem, CCData data)
	{
		super(id, entryPoint.getEntryPoint(), fileItem, data);
		fFile = fileItem;
		fLineNumber = entryPoint.getLine();
		fLastLine = entryPoint.getLastLine();
		loadPreviousHits();
	}

	/**
	 * A function the engine does not know, over the given lines.
	 */
	protected FunctionCCItem(String name, int firstLine, int lastLine, FileCCItem fileItem, CCData data)
	{
		super(name, fileItem, data);
		fFile = fileItem;
		fLineNumber = firstLine;
		fLastLine = lastLine;
	}

	/**
	 * Mark the lines that previous results have as hit.
	 */
	private void loadPreviousHits()
	{
		if (fData.isPreviousResults())
		{
			CCPreviousResults previous = fData.getPreviousResults();
			for (int line : previous.getFunctionHitLines(fFile.getParent().getName(), fFile.getName(), getName()))
			{
				fFile.addExecutableHit(line);
			}
		}
	}

	public static String validateFunctionName(String name, int languageId)
	{
		return name;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	/**
	 * @return -1: no call count is collected.
	 */
	public int getCount()
	{
		return -1;
	}

	public void updateAdditionalName(String name)
	{
		fAdditionalNames.add(name);
	}

	/**
	 * @return The other names of the function: the names of the functions that start on the same
	 *         line, and the entry points a parser found inside it.
	 */
	public String[] getParsedEntryPoints()
	{
		List<String> names = new ArrayList<String>(fAdditionalNames);
		for (CCLanguageEntryPoint entryPoint : fFile.getParsedEntryPoint(fLineNumber + 1, getLastLine()))
		{
			names.add(entryPoint.getEntryPoint());
		}
		return names.toArray(new String[names.size()]);
	}

	private int getLastLine()
	{
		if (fLastLine != 0)
		{
			return fLastLine;
		}
		for (Integer start : fFile.fFunctions.keySet())
		{
			if (start > fLineNumber)
			{
				return start - 1;
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * @return The file's executable lines within the function; without line coverage, the
	 *         function's first line.
	 */
	public Integer[] getExecutableLines()
	{
		int lastLine = getLastLine();
		if (lastLine < fLineNumber)
		{
			return new Integer[0];
		}
		Integer[] lines = fFile.fExecutableLines.subMap(fLineNumber, lastLine == Integer.MAX_VALUE ? lastLine : lastLine + 1)
				.keySet().toArray(new Integer[0]);
		if (lines.length == 0 && !fData.isLineLevel())
		{
			return new Integer[] { fLineNumber };
		}
		return lines;
	}

	/**
	 * @return The function's lines as a line group, and its hits as one '1' (hit) or '0' per line.
	 */
	public String[] getMethodAttributes(boolean baseline)
	{
		Integer[] lines = getExecutableLines();
		if (lines.length == 0)
		{
			return EMPTYFUNCTION.clone();
		}
		int entryLine = fEntryLine != 0 ? fEntryLine : lines[0];
		StringBuilder hits = new StringBuilder();
		for (Integer line : lines)
		{
			boolean hit = fFile.isHit(line) || (fHit && line == entryLine);
			hits.append(hit && !baseline ? '1' : '0');
		}
		return new String[] { CCExporterUtilities.getLinesAttr(lines), hits.toString() };
	}

	/**
	 * The entry breakpoint of the function is at this line.
	 */
	public void breakpointSet(int line) throws EngineConnectionException
	{
		fEntryLine = line;
	}

	/**
	 * The function was entered.
	 */
	public void setHit()
	{
		fHit = true;
	}

	/**
	 * A line of the function was run.
	 */
	public void setHit(int line)
	{
		fFile.addExecutableHit(line);
	}

	public boolean isHit()
	{
		return fHit;
	}

	/**
	 * @return True if previous results have every line of the function as hit.
	 */
	public boolean isAllHit()
	{
		return fData.isPreviousResults()
				&& fData.getPreviousResults().isFunctionAllHit(fFile.getParent().getName(), fFile.getName(), getName());
	}

	/**
	 * @return Null: a breakpoint request is made by the engine, which is not part of this
	 *         replacement; the caller then sets line breakpoints.
	 */
	public EReqBreakpointLocation createBreakpointRequest() throws EngineConnectionException
	{
		return null;
	}

	/**
	 * Set a breakpoint on each line of the function; setting breakpoints is the engine's work,
	 * which is not part of this replacement.
	 */
	public void addLineBreakpoints()
	{
	}
}
