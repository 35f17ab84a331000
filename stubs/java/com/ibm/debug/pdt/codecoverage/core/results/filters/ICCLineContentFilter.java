// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;

/**
 * A filter that chooses executable lines by their source text.
 */
public interface ICCLineContentFilter extends ICCFilter
{
	/**
	 * @param file
	 *            The file.
	 * @param lines
	 *            Executable lines of the file.
	 * @param content
	 *            Source text of each line.
	 * @return The lines kept.
	 */
	public Integer[] accept(ICCImportFile file, Integer[] lines, String[] content);
}
