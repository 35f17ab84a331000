// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.parsers;

import java.io.InputStream;

/**
 * Finds the entry points (functions) of a source file; registered per file extension.
 */
public interface ICCLanguageParser
{
	void setInput(InputStream input) throws Exception;

	CCLanguageEntryPoint[] getEntryPoints() throws Exception;
}
