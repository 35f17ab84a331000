// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * One input that an importer reads.
 */
public interface ICCImportInput
{
	/**
	 * @return The path the input was found under.
	 */
	public String getImportPath();

	/**
	 * @return Paths to look for sources in, never null.
	 */
	public String[] getSourcePaths();

	public void setSourcePaths(String[] sourcePaths);

	/**
	 * Release what the input holds.
	 */
	public void dispose();
}
