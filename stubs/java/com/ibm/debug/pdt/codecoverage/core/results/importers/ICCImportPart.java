// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;

/**
 * A part of a module while importers fill it.
 */
public interface ICCImportPart extends ICCPart
{
	/**
	 * @param file
	 *            A file that belongs to the part.
	 */
	public void addChild(ICCImportFile file);

	public void setDebuggable();

	public void setLanguage(int language);
}
