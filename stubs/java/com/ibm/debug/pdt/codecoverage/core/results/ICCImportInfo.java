// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Record of one input that an importer read into a result.
 */
public interface ICCImportInfo
{
	public void setImportName(String name);

	public void setImporterElapsedTime(long elapsedTime);
}
