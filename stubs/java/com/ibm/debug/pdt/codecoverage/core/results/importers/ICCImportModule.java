// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;

/**
 * A module (program or service program) of a compiled result.
 */
public interface ICCImportModule extends ICCBase
{
	public void setHit();

	public void setDebuggable();
}
