/*
 * A line that exists only in the current file. The previous side has no file, so wasHit is fixed
 * at false and the difference type is always ADDED.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

class CCCompareAddedLine extends CCCompareAbstractLine
{

  CCCompareAddedLine(int curLine, ICCFile curFile, String curLineText)
  {
    // -1 stands in the previous line number when no previous position is given.
    super( -1, null, null, curLine, curFile, curLineText);
    updateType( ICCCompareBase.DIFF_TYPE.ADDED);
  }

  CCCompareAddedLine(Integer insertLine, int curLine, ICCFile curFile, String curLineText)
  {
    // insertLine is stored as the previous-file line number; a null Integer would throw
    // NullPointerException when it is unboxed.
    super( insertLine, null, null, curLine, curFile, curLineText);
    updateType( ICCCompareBase.DIFF_TYPE.ADDED);
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase#getDifferenceType()
   */
  public ICCCompareBase.DIFF_TYPE getDifferenceType()
  {
    return ICCCompareBase.DIFF_TYPE.ADDED;
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.internal.core.results.compare.CCCompareAbstractLine#wasHit()
   */
  @Override
  public boolean wasHit()
  {
    return false;
  }

}
