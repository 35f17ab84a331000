/*
 * Measures how long creating a coverage result from the command-line arguments takes, and prints
 * JVM memory figures before and after. If a CCResultException is thrown, it prints each wrapped
 * exception's message and the stack trace, then still reports the time.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;

public class TestResultTime
{
	public static void main(String[] args)
	{
		Runtime rt = Runtime.getRuntime();

		System.gc();
		System.out.println("MAX memory " + rt.maxMemory());
		System.out.println("total memory " + rt.totalMemory());

		// Requests a collection right before sampling so the free-memory figure holds less
		// garbage.
		System.gc();
		System.out.println("free memory before " + rt.freeMemory());

		long startTime = System.currentTimeMillis();

		CCResultsFactory.setExceptionLogging();

		try
		{
			CCResult result = (CCResult) CCResultsFactory.getInstance().createResult(args);
		}
		catch (CCResultException e)
		{
			for (CCAbstractException ie : e.getExceptions())
			{
				System.out.println(ie.getMessage());
			}
			CCResult result = (CCResult)e.getResult();
			e.printStackTrace();
		}

		// The elapsed time also covers any exception printing done in the catch block.
		System.out.println("imported in " + (System.currentTimeMillis() - startTime) + " ms");

		System.gc();
		System.gc();
		System.out.println("free memory after " + rt.freeMemory());
	}

}
