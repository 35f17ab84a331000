/*
 * Holds one compared executable line: its line number, hit state and source text in the previous
 * and current files. A side is filled in only when its file is non-null; a missing side keeps hit
 * false and text null, while its line number is stored as passed. Subclasses set the difference
 * type.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;

abstract class CCCompareAbstractLine extends CCCompareAbstractItem
                                     implements ICCCompareExecutableLine
{
  private final static String EMPTY = ""; //$NON-NLS-1$

  private boolean fPrevHit;
  private int fPrevLineNumber;
  private String fPrevLineText;
  private boolean fCurHit;
  private int fCurLineNumber;
  private String fCurLineText;

  CCCompareAbstractLine(int prevLine, ICCFile prevFile, String prevLineText, int curLine, ICCFile curFile, String curLineText)
  {
    super( genName( curLine, curFile, prevLine, prevFile));

    fCurLineNumber = curLine;
    fPrevLineNumber = prevLine;
    if ( curFile != null)
    {
      fCurHit = curFile.isHit( curLine);
      fCurLineText = curLineText;
    }

    if ( prevFile != null)
    {
      fPrevHit = prevFile.isHit( prevLine);
      fPrevLineText = prevLineText;
    }
  }

  private static String genName( int curLine, ICCFile curFile, int prevLine, ICCFile prevFile)
  {
    StringBuilder sb = new StringBuilder();
    if ( curFile != null)
    {
      sb.append( curFile.getName());
      sb.append( ':');
      sb.append( curLine);
    }
    if ( prevFile != null)
    {
      if ( sb.length() > 0)
        sb.append( '-');
      sb.append( prevFile.getName());
      sb.append( ':');
      sb.append( prevLine);
    }

    return sb.toString();
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLineWithCountDetails#getPercentageDifference()
   */
  public int getPercentageDifference()
  {
    // The result is always -100, 0 or 100. For example, a line hit before but not now gives 0 -
    // 100 = -100.
    int prevHit = fPrevHit?100:0;
    int curHit = fCurHit?100:0;
    return curHit-prevHit;
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine#isHit()
   */
  public boolean isHit()
  {
    return fCurHit;
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine#wasHit()
   */
  public boolean wasHit()
  {
    return fPrevHit;
  }

  public int getPreviousFileLineNumber()
  {
    return fPrevLineNumber;
  }

  public int getCurrentFileLineNumber()
  {
    return fCurLineNumber;
  }

  public String getPreviousFileLineText()
  {
    return fPrevLineText;
  }

  public String getCurrentFileLineText()
  {
    return fCurLineText;
  }

  @Override
  public String toString()
  {
    // Null texts are shown as empty strings.
    return String.format( "prevLine=%s\tcurline=%d\tDiff type=%s%nprev hit=%s\tcur hit=%s%nprevText=%s%ncurText =%s", //$NON-NLS-1$
                          fPrevLineNumber,
                          fCurLineNumber,
                          getDifferenceType().toString(),
                          wasHit(),
                          isHit(),
                          fPrevLineText!=null?fPrevLineText:EMPTY,
                          fCurLineText!=null?fCurLineText:EMPTY);
  }
}
