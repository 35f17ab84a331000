// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * A flow point compared between the previous and the current result.
 */
public interface ICCCompareFlowPoint extends ICCCompareBase
{
}
