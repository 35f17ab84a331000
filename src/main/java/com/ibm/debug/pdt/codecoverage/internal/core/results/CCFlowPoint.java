package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A class which represents a flow point
 */
public abstract class CCFlowPoint extends CCAbstractTreeItem implements ICCFlowPoint, ICCSource
{
	// the parent file
	protected ICCFile fFile;

	// the lines in the flow point
	protected TreeSet<Integer> fExecutableLines = new TreeSet<Integer>();

	// whether the flow point is hit
	protected boolean fHit = false;

	// the embedded flow points
	protected ArrayList<ICCFlowPoint> fNestedFlowPoints = new ArrayList<ICCFlowPoint>();

	// the parent flow point
	private ICCFlowPoint fParent;

	/**
	 * Shared zero-length result for lines outside the flow point.
	 */
	private static final ICCTestcase[] EMPTYTESTCASES = new ICCTestcase[0];

	/**
	 * The constructor
	 *
	 * @param name
	 * The flow point name
	 * @param result
	 * The result which this item belongs to
	 */
	protected CCFlowPoint(String name, ICCResult result)
	{
		super(name, result);
	}

	/**
	 * Return the flow point's first line
	 *
	 * @return The first line
	 */
	public int getLine()
	{
		if (fExecutableLines.isEmpty())
		{
			// An empty flow point reports 0 as both its first and last line.
			return 0;
		}
		return fExecutableLines.first();
	}

	/**
	 * Return the flow point's last line
	 *
	 * @return The last line
	 */
	public int getLastLine()
	{
		if (fExecutableLines.isEmpty())
		{
			return 0;
		}
		return fExecutableLines.last();
	}

	/**
	 * Return whether the flow point has been hit
	 * @return Whether flow point has been hit
	 */
	public boolean isHit()
	{
		if (fHit)
		{
			return true;
		}
		else
		{
			// Was the flow point hit?
			int firstLine = getLine();
			// Unless fHit is set, hit status depends only on whether the file hit the first line.
			// An empty flow point asks about line 0.
			return fFile.isHit(firstLine);
		}
	}

	/**
	 * Return the testcases that hit the flow
	 *
	 * @return The testcases
	 */
	public ICCTestcase[] getTestcases()
	{
		// get the first line in the flow point
		int firstLine = getLine();

		// determine the testcases that hit the first line
		return fFile.getTestcases(firstLine);
	}

	/**
	 * Return the number of executable statements in the flow point
	 *
	 * @return The number of executable statements
	 */
	public int getNumExecutableLines()
	{
		return fExecutableLines.size();
	}

	/**
	 * Return the number of executable statements that were hit in the flow point
	 *
	 * @return The number of hits
	 */
	public int getNumHitLines()
	{
		int numHitLines = 0;
		// Counts lines the file reports hit by any testcase and ignores fHit. A flow point flagged
		// hit can still report 0 hit lines.
		for (Integer line : fExecutableLines)
		{
			// is this statement hit?
			if (fFile.isHit(line))
			{
				numHitLines++;
			}
		}

		return numHitLines;
	}

	/**
	 * Return whether a flow point is nested
	 *
	 * @return True if it is nested
	 */
	public boolean isNestedFlowPoints()
	{
		// True when this flow point has embedded flow points.
		return !fNestedFlowPoints.isEmpty();
	}

	/**
	 * Return the embedded flow points in the flow point
	 *
	 * @return The embedded flow points
	 */
	public ICCFlowPoint[] getFlowPoints()
	{
		return fNestedFlowPoints.toArray(new ICCFlowPoint[fNestedFlowPoints.size()]);
	}

	/**
	 * Get a list of the executable lines in the flow point
	 *
	 * @return The executable lines
	 */
	public Integer[] getExecutableLines()
	{
		return getLines(false);
	}

	/**
	 * Gets the executable lines or hit lines from the flow point
	 *
	 * @param hit
	 * Return lines that were "hit".
	 * @return Executable or hit lines
	 */
	public Integer[] getLines(boolean hit)
	{
		if (hit)
		{
			// get the hit lines
			ArrayList<Integer> hitLines = new ArrayList<Integer>();
			// The result stays ascending because it walks the TreeSet.
			for (Integer line : fExecutableLines)
			{
				if (fFile.isHit(line))
				{
					hitLines.add(line);
				}
			}

			return hitLines.toArray(new Integer[hitLines.size()]);
		}

		return fExecutableLines.toArray(new Integer[fExecutableLines.size()]);
	}

	/**
	 * Return the percent coverage of the flow point
	 *
	 * @return The percent coverage
	 */
	public int getPercentCoverage()
	{
		// Hit over executable lines, e.g. 2 of 8 lines hit.
		return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
	}

	/**
	 * Return the parent flow point. This may be null
	 *
	 * @return The parent flow point
	 */
	public ICCFlowPoint getParentFlowPoint()
	{
		return fParent;
	}

	/**
	 * Sets the parents flow point
	 *
	 * @param flowpoint
	 * The flow point
	 */
	public void setParentFlowpoint(CCFlowPoint flowpoint)
	{
		// Only the child records its parent, and the parent's fNestedFlowPoints is not updated
		// here. CCFile treats flow points with a null parent as roots.
		fParent = flowpoint;
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @return true if the source is available.
	 */
	public boolean isSourceAvailable()
	{
		// fFile is never assigned in this class, so a subclass must set it before any delegating
		// method runs.
		return fFile.isSourceAvailable();
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @return The File
	 */
	public File getFile()
	{
		return fFile.getFile();
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @param unzip
	 * If source should be unzipped
	 * @return resource as a file
	 */
	public File getFile(boolean unzip)
	{
		return fFile.getFile(unzip);
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @return The InputStream
	 * @exception IOException
	 */
	public InputStream getStream() throws IOException
	{
		return fFile.getStream();
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @return The FileName
	 */
	public String getFileName()
	{
		return fFile.getName();
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @return The native language or constant
	 */
	public int getLanguage()
	{
		return fFile.getLanguage();
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @param file
	 * The file to point at
	 */
	public void updateFile(File file)
	{
		((ICCSource) fFile).updateFile(file);
	}

	/**
	 * Since this is a flow point within a file, lets ask the file ..
	 *
	 * @return True is provided by user
	 */
	public boolean isExternal()
	{
		// These casts require fFile to also implement ICCSource, or a ClassCastException is
		// thrown.
		return ((ICCSource) fFile).isExternal();
	}

	/**
	 * Sets the source available property of a file.
	 *
	 * @param available
	 * The available
	 */
	public void setSourceAvailable(boolean available)
	{
		((ICCSource) fFile).setSourceAvailable(available);
	}

	/**
	 * Return whether the line is hit or not
	 *
	 * @param lineNumber
	 * The line number we are looking for
	 * @return True if the line is hit
	 */
	public boolean isHit(int lineNumber)
	{
		// Lines outside this flow point report false even when the file hit them.
		if (fExecutableLines.contains(lineNumber))
		{
			// determine if the line is hit by calling the file
			return fFile.isHit(lineNumber);
		}

		return false;
	}

	/**
	 * Gets the hit lines per testcase.
	 *
	 * @param testcase
	 * The testcase we are looking for
	 * @return Hit lines
	 */
	public Integer[] getHitLines(ICCTestcase testcase)
	{
		// determine the hit lines from the file
		Integer[] fileHitLines = fFile.getHitLines(testcase);

		// retain only those in the flow point
		ArrayList<Integer> flowPointHitLines = new ArrayList<Integer>();
		// Keeps the order in which the file returns this testcase's hit lines.
		for (Integer line : fileHitLines)
		{
			if (fExecutableLines.contains(line))
			{
				flowPointHitLines.add(line);
			}
		}

		return flowPointHitLines.toArray(new Integer[flowPointHitLines.size()]);
	}

	/**
	 * Determine the testcase that a line runs in (if any)
	 *
	 * @param lineNumber
	 * The line number we are looking for
	 * @return ICCTestcase[] - the list of testcases
	 */
	public ICCTestcase[] getTestcases(int lineNumber)
	{
		if (fExecutableLines.contains(lineNumber))
		{
			return fFile.getTestcases(lineNumber);
		}

		return EMPTYTESTCASES;
	}

	/**
	 * Remove a testcase from the file, recalculate hit lines
	 *
	 * @param id
	 * The testcase id
	 */
	public void removeTestcase(int id)
	{
		// The removal applies to the whole file and every flow point in it, not only this one.
		fFile.removeTestcase(id);
	}

	@Override
	public ICCResult getResult()
	{
		return super.getResult();
	}
}
