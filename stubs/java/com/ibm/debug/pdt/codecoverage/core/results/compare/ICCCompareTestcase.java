// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * A testcase of one of the two compared results.
 */
public interface ICCCompareTestcase
{
}
