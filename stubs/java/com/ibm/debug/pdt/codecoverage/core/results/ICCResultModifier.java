// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;

/**
 * Changes a result before the importers fill it, for example by filtering its files.
 */
public interface ICCResultModifier
{
	public String getId();

	/**
	 * @param result
	 *            The new, empty result.
	 * @return The result the importers fill.
	 * @throws CCModifierException
	 *             If the modifier cannot apply.
	 */
	public ICCImportResult modify(ICCImportResult result) throws CCModifierException;

	public void dispose();
}
