// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.dt;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;

import java.io.FileFilter;

/**
 * Importer of the results that the host debug tool writes. Their format is not known here, so
 * this importer declines every path and so never spoils a result that another importer reads.
 */
public class DebugToolCCImporter implements ICCImporter
{
	public String getName()
	{
		return "Debug Tool result importer"; //$NON-NLS-1$
	}

	public FileFilter getFileFilter()
	{
		return pathname -> false;
	}

	public ICCImportInput[] getImportInput(String path)
	{
		return EMPTYIMPORTS;
	}

	/**
	 * Never reached, since no input is ever offered.
	 */
	public int importResults(ICCImportResult result, ICCImportInput input, boolean logging) throws CCImportException
	{
		throw new CCImportException("ACRRDG7216E", input.getImportPath()); //$NON-NLS-1$
	}

	public void dispose()
	{
	}
}
