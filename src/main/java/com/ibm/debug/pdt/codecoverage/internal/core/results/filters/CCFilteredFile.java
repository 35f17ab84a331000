package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterException;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineFilter;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Wrapper file that uses filters to exclude executable lines.
 *
 */
@SuppressWarnings("nls")
public class CCFilteredFile extends CCImportFile implements IAPIMessageConstants
{
	/**
	 * Cache of source text by line number, filled by getLineContent and emptied by
	 * disposeFilterData.
	 */
	private Map<Integer, String> fLineContent = new HashMap<Integer, String>();
	/**
	 * Held in a HashSet, so the order in which filters run is not defined, and a filter equal to
	 * one already added is kept only once.
	 */
	private Set<ICCFilter> fFilters = new HashSet<ICCFilter>();
	
	private BufferedReader fReader;
	private int fLineCounter = 0;
	private ICCResultModifier fModifier;

	/**
	 * Constructor
	 * @param file -
	 * @param filter -
	 * @param modifier -
	 * @throws CCFilterException -
	 */
	public CCFilteredFile(ICCImportFile file, ICCFilter filter, ICCResultModifier modifier) throws CCFilterException
	{
		super(file.getName(), getResult(file));
		
		// Set before addFilter, because a rejected filter's exception is built with fModifier.
		fModifier = modifier;
		// A null filter is allowed and leaves the file with no filters.
		if (filter != null)
		{
			addFilter(filter);
		}
	}
	
	private static ICCResult getResult(ICCImportFile file)
	{
		return file instanceof CCAbstractTreeItem ? ((CCAbstractTreeItem) file).getResult() : null;
	}
	
	/*
	 * Adds a filter; only line filters and line content filters are supported
	 */
	protected void addFilter(ICCFilter filter) throws CCFilterException
	{
		// Any other filter type is rejected with an exception naming its class.
		if (filter instanceof ICCLineFilter || filter instanceof ICCLineContentFilter)
		{
			fFilters.add(filter);
		}
		else
		{
			throw new CCFilterException(fModifier, filter, "ACRRDG7239E", filter.getClass().getName()); //$NON-NLS-1$
		}
	}

	
	/** Overridden ICCImportFile method. Will add lines that are not excluded
	 * by filters.
	 *  
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile#addLines(java.lang.Integer[])
	 */
	@Override
	public void addLines(Integer[] lines) throws CCImportException
	{
		Integer[] filteredLines = lines;
		for (ICCFilter filter: fFilters)
		{
			if (filter instanceof ICCLineFilter)
			{
				// Each line filter receives the result of the filters before it, so the set of
				// lines can only narrow.
				filteredLines = ((ICCLineFilter) filter).accept(this, filteredLines);
			}
			else if (filter instanceof ICCLineContentFilter)
			{
				if (!hasSourceInternal()) // content filter requires source
				{
					// If there is a problem with the content filter we log it (via addMessage(), so it
					// will appear in the import output) and we throw it so that the import will fail.
					getResult().addMessage("ACRRDG7245E", filter.getId(), getName());
					throw new CCFilterException(fModifier, filter, "ACRRDG7245E", getName());
				}
				
				ICCLineContentFilter lineFilter = (ICCLineContentFilter) filter;
				filteredLines = lineFilter.accept(this, lines, getLineContent(lineFilter, lines));
			}
		}
		
		super.addLines(filteredLines);
	}

	
	/**
	 * Opens the source stream only to test for it and closes it again. A null stream or an
	 * IOException both count as no source.
	 */
	private boolean hasSourceInternal() throws CCFilterException
	{
		// verify the file actually has source
		boolean result = true;
		InputStream stream = null;
		try
		{
			stream = getStream();
			if (stream == null)
			{
				result = false;
			}
		}
		catch (IOException e)
		{
			result = false;
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					// We tried to close...don't log failure
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Hits on lines missing from getLines(false) are dropped, so excluded lines are never counted
	 * as hit. For example, lines {3, 5} with hits [3, 4, 5] keep [3, 5].
	 */
	@Override
	public void addHitLines(int testID, Integer[] lines)
	{
		// Only accept hit lines that are
		// executable lines
		TreeSet<Integer> lineList = new TreeSet<Integer>(Arrays.asList(getLines(false)));
		List<Integer> filteredHitLines = new ArrayList<Integer>();
		for (Integer line: lines)
		{
			if (lineList.contains(line))
			{
				filteredHitLines.add(line);
			}
		}
		
		super.addHitLines(testID, filteredHitLines.toArray(new Integer[filteredHitLines.size()]));
	}

	/**
	 * Content is read from one forward-only reader, so the lines must come in ascending order. The
	 * cache lets a line that was already read be asked for again.
	 */
	private String[] getLineContent(ICCLineContentFilter filter, Integer[] lines) throws CCFilterException
	{
		List<String> result = new ArrayList<String>();
		for (int line: lines)
		{
			if (!fLineContent.containsKey(line))
			{
				fLineContent.put(line, getLineContent(filter, line));
			}
			result.add(fLineContent.get(line));
		}
		
		// For any language other than 10, the cache and reader are released after each call, so
		// the next call starts again from line 1.
		if (getLanguage() != 10)
		{
			disposeFilterData();
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	private String getLineContent(ICCLineContentFilter filter, int line) throws CCFilterException
	{
		try
		{
			// Line numbers start at 1.
			if (line < 1)
			{
				throw new CCFilterException(fModifier, filter, "ACRRDG7240E", Integer.toString(line)); //$NON-NLS-1$
			}
	
			// The reader is opened on first use and kept open across calls until
			// disposeFilterData.
			if (fReader == null)
			{
				fReader = new BufferedReader(new InputStreamReader(getStream(), Charset.defaultCharset()));
			}
			
			String lineContent;
			do
			{
				// fLineCounter counts the lines already read, and the reader cannot go back. With
				// 5 lines read, asking for line 3 throws, and asking for line 7 reads lines 6 and
				// 7.
				if (fLineCounter++ >= line)
				{
					throw new CCFilterException(fModifier, filter, "ACRRDG7240E", Integer.toString(line)); //$NON-NLS-1$
				}
				
				// Past the end of the stream readLine returns null, so a line beyond the file
				// yields null.
				lineContent = fReader.readLine();
			}
			while (fLineCounter != line);
			
			return lineContent;
		}
		catch (IOException e)
		{
			throw new CCFilterException(fModifier, e);
		}
	}

	/*
	 * Package access so the filter data can be released from outside this class
	 */
	void disposeFilterData()
	{
		// Reset together with the reader so the counter matches a fresh stream.
		fLineContent.clear();
		fLineCounter = 0;

		if (fReader != null)
		{
			try
			{
				fReader.close();
			}
			catch (IOException e)
			{
				// Ignore.  We tried to close
			}
			fReader = null;
		}
	}

	@Override
	public ICCImportFlowPoint createFlowPoint(String name)
	{
		// No lookup for an existing flow point of the same name is done here.
		ICCImportFlowPoint flowPoint = new CCFilteredFlowPoint(name, this, getResult());		
		addFlowpoint(flowPoint);
		return flowPoint;
	}
}
