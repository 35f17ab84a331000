// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A part (compiled unit) that files belong to.
 */
public interface ICCPart extends ICCBase
{
}
