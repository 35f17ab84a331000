// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

/**
 * A testcase while importers fill it.
 */
public interface ICCImportTestcase extends ICCTestcase
{
	public void setElapsedTime(long elapsedTime);

	public void setEngineKey(String engineKey);

	public void setLevel(ICCConstants.COVERAGE_LEVEL level) throws CCImportException;

	public void setStartTime(long startTime);

	public void setTag(String tag);
}
