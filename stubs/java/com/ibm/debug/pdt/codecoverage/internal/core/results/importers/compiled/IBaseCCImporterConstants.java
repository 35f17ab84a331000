// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Constants of the compiled result importers; they use the names of {@link ICCResultConstants}.
 */
public interface IBaseCCImporterConstants
{
}
