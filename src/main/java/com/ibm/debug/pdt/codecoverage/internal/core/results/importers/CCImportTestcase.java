package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCTestcase;

/**
 * Implementation of ICCImportTestcase interface for testcase imports.
 * 
 *
 */
public class CCImportTestcase extends CCTestcase implements ICCImportTestcase
{
	
	/**
	 * Elapsed times above this limit are rejected with a warning instead of being stored.
	 */
	public static final long MAX_ELAPSED_TIME = 84600000L;
	
	/**
	 * Creates a Testcase Object
	 * @param name -
	 */
	public CCImportTestcase(String name)
	{
		super(name);
	}
	
	/**
	 * Sets the tag of the testcase
	 * @param tag -
	 */
	@Override
	public void setTag(String tag)
	{
		setProperty("tag", tag); //$NON-NLS-1$
	}
	
	/**
	 * Sets the elapsed time of the testcase
	 * @param elapsedTime -
	 */
	@Override
	public void setElapsedTime(long elapsedTime)
	{
		if (elapsedTime > MAX_ELAPSED_TIME)
		{
			addMessage("ACRRDG7249W");
			return;
		}
		
		// Zero is ignored so it cannot pull the average down.
		if (elapsedTime == 0)
		{
			return;
		}
		
		if (fElapsedTime == 0)
		{
			fElapsedTime = elapsedTime;
		}
		else
		{
			// This is a running pairwise average, not a true mean: 100 then 300 gives 200, then
			// 400 gives 300.
			fElapsedTime = (fElapsedTime + elapsedTime) / 2;
		}
	}
	
	/**
	 * Sets the coverage level of the testcase
	 * @param level -
	 */
	@Override
	public void setLevel(ICCConstants.COVERAGE_LEVEL level)
	{
		fLevel = level;
	}

	/**
	 * Sets the start time of the testcase
	 * @param startTime -
	 */
	@Override
	public void setStartTime(long startTime)
	{
		// Zero means unset. After that, only an earlier start time replaces the stored one.
		if (fStartTime == 0)
		{
			fStartTime = startTime;
		}
		else if (startTime != 0 && startTime < fStartTime)
		{
			fStartTime = startTime;
		}
	}

	/**
	 * Sets the engine key for the testcase
	 * @param engineKey -
	 */
	@Override
	public void setEngineKey(String engineKey)
	{
		setProperty("engineKey", engineKey); //$NON-NLS-1$
	}
}
