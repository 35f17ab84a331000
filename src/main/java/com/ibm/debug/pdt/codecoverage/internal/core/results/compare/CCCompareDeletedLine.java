/*
 * A line that exists only in the previous file. The current side has no file, so isHit is fixed at
 * false, and the type is set to DELETED through updateType.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

class CCCompareDeletedLine extends CCCompareAbstractLine
{

  CCCompareDeletedLine(int prevLine, ICCFile prevFile, String prevLineText)
  {
    // -1 is stored as the current line number when no position is given.
    super( prevLine, prevFile, prevLineText, -1, null, null);
    updateType( ICCCompareBase.DIFF_TYPE.DELETED);
  }

  CCCompareDeletedLine(int insertLine, int prevLine, ICCFile prevFile, String prevLineText)
  {
    // insertLine is stored as the current-file line number.
    super( prevLine, prevFile, prevLineText, insertLine, null, null);
    updateType( ICCCompareBase.DIFF_TYPE.DELETED);
  }

  /*
   * @see com.ibm.debug.pdt.codecoverage.internal.core.results.compare.CCCompareAbstractLine#isHit()
   */
  @Override
  public boolean isHit()
  {
    return false;
  }

}
