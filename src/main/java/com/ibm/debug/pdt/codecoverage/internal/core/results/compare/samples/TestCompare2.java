/*
 * A command-line sample that loads two coverage results from args[1] and args[2], compares them
 * and prints the base name of each compared file. args[0] is never read, yet at least three
 * arguments are needed, or an ArrayIndexOutOfBoundsException is thrown.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare.samples;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareFactory;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

import java.io.IOException;

public class TestCompare2
{
  public static void main(String[] args) throws IOException
  {
    String inputPath1 = args[1];
    String inputPath2 = args[2];

    CCResultsFactory.setExceptionLogging();

    try
    {
      ICCResult result1 = CCResultsFactory.getInstance().createResult( new String[] { inputPath1});
      ICCResult result2 = CCResultsFactory.getInstance().createResult( new String[] { inputPath2});

      // The first result is passed first; the printed names come straight from getComparedFiles.
      ICCCompareResult compareResult = CCCompareFactory.compareResults( result1, result2);

      for( ICCCompareFile file: compareResult.getComparedFiles())
        System.out.println(file.getBaseName());

      // Blocks until one byte arrives on standard input, keeping the process alive before it
      // prints "after compare".
      System.in.read();
      System.out.println("after compare");
    }
    catch (final CCResultException e)
    {
      // Each checked failure is printed with its stack trace; an IOException from System.in.read
      // instead leaves main.
      e.printStackTrace();
    }
    catch (final CCSourceFileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch ( CCCompareException e)
    {
      e.printStackTrace();
    }
    catch (InvalidCCLevelCompareException e)
    {
      e.printStackTrace();
    }


  }

}
