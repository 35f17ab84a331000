// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * An entry point (function) that a source parser found in a file.
 */
public class CCLanguageEntryPoint
{
}
