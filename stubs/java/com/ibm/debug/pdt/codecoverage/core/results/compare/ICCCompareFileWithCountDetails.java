// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * A compared file that tells its qualified name, language and coverage difference.
 */
public interface ICCCompareFileWithCountDetails
{
}
