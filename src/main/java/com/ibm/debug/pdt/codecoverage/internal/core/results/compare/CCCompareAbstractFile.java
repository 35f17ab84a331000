/*
 * Compares one source file between a previous and a current coverage result. The constructor
 * computes the change in coverage percentage and copies the qualified name, base name and language
 * from the current file, or from the previous file when there is no current one. It then asks the
 * subclass for the compared lines, gathers the testcases of both sides and asks the subclass for
 * the compared flow points. Subclasses read source text through getLineText, which keeps one
 * forward-only reader per file. The constructor's finally block closes those readers, so line text
 * is read only while construction runs.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithCountDetails;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithFlowPoints;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

abstract class CCCompareAbstractFile extends CCCompareAbstractItemWithComparedLines
                                     implements ICCCompareFile, ICCCompareFileWithCountDetails, ICCCompareFileWithFlowPoints
{

  /**
   * Encoding returned by getEncoding for every file unless a subclass overrides that method.
   */
  protected static final String UTF8 = "UTF-8"; //$NON-NLS-1$
  private String fQualName;
  /**
   * Current coverage percentage minus previous, each from calculatePercentage; a side with no file
   * counts as zero lines.
   */
  private int fPercent;
  private String fBaseName;
  private int fLanguage;

  /**
   * Keyed by testcase name; the first testcase stored under a name is kept and later ones with the
   * same name are dropped.
   */
  private Map<String, ICCCompareTestcase> fTestCases = new HashMap<String, ICCCompareTestcase>();
  private ICCCompareFlowPoint[] fComparedFlowPoints;

  /**
   * One open reader per source file, created on the first getLineText call for that file.
   */
  private Map<ICCFile, BufferedReader> fReaders = new HashMap<ICCFile, BufferedReader>();
  /**
   * For each reader, the 1-based number of the line its next readLine call will return.
   */
  private Map<BufferedReader, Integer> fReaderLine = new HashMap<BufferedReader, Integer>();

  private CCCompareResult fCompareResult;

  CCCompareAbstractFile(ICCFile prevFile, ICCFile curFile, CCCompareResult result)
    throws CCSourceFileNotFoundException, CCCompareException
  {
    // A removed file (no current file) gives the item an empty name.
    super( curFile == null?"":curFile.getName());

    fCompareResult = result;
    try
    {
      computePercentDifference( prevFile, curFile);

      // When curFile is null, prevFile is dereferenced, so at least one of the two files must be
      // non-null.
      fQualName = curFile != null?curFile.getQualifiedName():prevFile.getQualifiedName();
      fBaseName = curFile != null?curFile.getBaseName():prevFile.getBaseName();
      fLanguage = curFile != null?curFile.getLanguage():prevFile.getLanguage();

      // Runs while fReaders is still open, so generateComparedLines can call getLineText on either
      // file.
      setComparedLines( generateComparedLines( prevFile, curFile));

      // The previous file's testcases are stored first, so a name found in both files keeps the
      // testcase that was obtained with prev set to true.
      if(prevFile != null)
        updateTestcases( prevFile, result, true);

      if ( curFile != null)
        updateTestcases( curFile, result, false);

      fComparedFlowPoints = generateComparedFlowpoints(prevFile, curFile, result);
    }
    catch ( CCSourceFileNotFoundException e)
    {
      // Both checked exceptions propagate unchanged; the finally block runs in every case.
      throw e;
    }
    catch ( CCCompareException e)
    {
      throw e;
    }
    finally
    {
      // Closes every reader opened during construction, whether or not it failed.
      cleanUpReaders();
    }
  }

  /**
   * Turns each testcase of the file into its compare counterpart through the shared result, using
   * prev to tell the result which side it came from.
   */
  private void updateTestcases( ICCFile file, CCCompareResult result, boolean prev)
  {
    for ( ICCTestcase test : file.getTestcases())
    {
      ICCCompareTestcase compareTest = result.getTestcase( test, file, prev);
      if ( !fTestCases.containsKey( test.getName()))
        fTestCases.put( test.getName(), compareTest);
    }
  }

  /**
   * Generate an array or compared lines from a previous and current files
   *
   * @param prevFile the previous file, can be null if a current file has been added
   * @param curFile the current file, can be null of the previous file has been removed
   * @return an array of compared lines. The previous and current files can not be null at the same time.
   */
  protected abstract ICCCompareExecutableLine[] generateComparedLines( ICCFile prevFile, ICCFile curFile)
    throws CCSourceFileNotFoundException, CCCompareException;

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithCountDetails#getQualifiedName()
   */
  public String getQualifiedName()
  {
    return fQualName;
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithCountDetails#getLanguage()
   */
  public int getLanguage()
  {
    return fLanguage;
  }

  private void computePercentDifference( ICCFile prevFile, ICCFile curFile)
  {
    // getLines(true) gives the hit lines and getLines(false) gives all executable lines; a null
    // file counts as zero of each.
    int prevHit = prevFile == null?0:prevFile.getLines( true).length;
    int prevLines = prevFile == null?0:prevFile.getLines( false).length;

    int prevPercent = calculatePercentage( prevLines, prevHit);

    int curHit = curFile == null?0:curFile.getLines( true).length;
    int curLines = curFile == null?0:curFile.getLines( false).length;

    int curPercent = calculatePercentage( curLines, curHit);

    fPercent = curPercent - prevPercent;
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithCountDetails#getPercentageDifference()
   */
  public int getPercentageDifference()
  {
    return fPercent;
  }

  public ICCCompareTestcase[] getComparedTestcases()
  {
    // The order follows HashMap iteration and is not defined.
    return fTestCases.values().toArray( new ICCCompareTestcase[ fTestCases.size()]);
  }

  protected String getLineText( int line, ICCFile file) throws CCSourceFileNotFoundException, CCCompareException
  {
    BufferedReader reader = fReaders.get( file);
    if ( reader == null)
      reader = generateReader( file);

    int l = fReaderLine.get( reader).intValue();
    try
    {
      for( l = l; l <= line && reader.ready(); l++)
      {
        String lineText = reader.readLine();
        if ( l == line)
        {
          // Records where the next request for this reader starts.
          fReaderLine.put( reader, l+1);
          return lineText;
        }
      }
    }
    catch (IOException e)
    {
      // Read failures are wrapped so that callers only see the compare exceptions.
      throw new CCCompareException( e);
    }
    return null;
  }

  private BufferedReader generateReader( ICCFile file) throws CCSourceFileNotFoundException, CCCompareException
  {
    BufferedReader reader = null;
    try
    {
      InputStream is = file.getStream();
      if ( is != null)
      {
        reader = new BufferedReader(new InputStreamReader( is, getEncoding( file)));
        fReaders.put( file, reader);
        fReaderLine.put( reader, 1);
        return reader;
      }
    }
    catch (final FileNotFoundException e)
    {
      throw new CCSourceFileNotFoundException( file.getName());
    }
    catch (final IOException e)
    {
      throw new CCCompareException( e);
    }
    // Reached only when getStream returned null.
    throw new CCSourceFileNotFoundException( file.getName());
  }

  private void cleanUpReaders()
  {
    for( BufferedReader reader: fReaders.values())
    {
      // A failed close is ignored so that every remaining reader still gets closed.
      try
      {
        reader.close();
      }
      catch (IOException e)
      {
      }
    }

    fReaders.clear();
  }

  /**
   * Subclasses can override this to choose a charset for each file.
   */
  protected String getEncoding( ICCFile ccFile)
  {
    return UTF8;
  }

  public String getBaseName()
  {
    return fBaseName;
  }

  @Override
  public String toString()
  {
    // For example, a file whose coverage rose by 30 points prints "Coverage diff=30%"; "%%" writes
    // a literal percent sign.
    return String.format( "File name:%s%nDiff type=%s\tCoverage diff=%d%%", //$NON-NLS-1$
                          getBaseName(),
                          getDifferenceType().toString(),
                          getPercentageDifference());
  }

  /**
   * Generates the compared flow points
   * @param prevFile the previous file
   * @param curFile the current file
   * @param result the compare result
   * @return the compared flow points
   */
  abstract protected ICCCompareFlowPoint[] generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, CCCompareResult result);

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithFlowPoints#getComparedFlowPoints()
   */
  public ICCCompareFlowPoint[] getComparedFlowPoints()
  {
    return fComparedFlowPoints;
  }

  public CCCompareResult getCompareResult()
  {
    return fCompareResult;
  }
}
