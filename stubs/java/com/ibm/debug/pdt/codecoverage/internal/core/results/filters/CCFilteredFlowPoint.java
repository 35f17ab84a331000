// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * A flow point of a filtered file. Importers give a flow point its lines before the file filters
 * them, so the flow point keeps only the lines that the file kept.
 */
public class CCFilteredFlowPoint extends CCImportFlowPoint
{
	public CCFilteredFlowPoint(String name, CCFilteredFile file, ICCResult result)
	{
		super(name, file, result);
	}

	/**
	 * @return The flow point's lines that the file kept.
	 */
	private TreeSet<Integer> getKeptLines()
	{
		TreeSet<Integer> lines = new TreeSet<Integer>(fExecutableLines);
		lines.retainAll(Arrays.asList(fFile.getLines(false)));
		return lines;
	}

	/**
	 * The file keeps no hits on the lines it dropped, so only the executable lines need the look.
	 */
	@Override
	public Integer[] getLines(boolean hit)
	{
		return hit ? super.getLines(true) : getKeptLines().toArray(new Integer[0]);
	}

	@Override
	public int getNumExecutableLines()
	{
		return getKeptLines().size();
	}

	@Override
	public int getLine()
	{
		TreeSet<Integer> lines = getKeptLines();
		return lines.isEmpty() ? 0 : lines.first();
	}

	@Override
	public int getLastLine()
	{
		TreeSet<Integer> lines = getKeptLines();
		return lines.isEmpty() ? 0 : lines.last();
	}
}
