// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCAbstractResultFiles;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * A merged result file (.cczip or .ccresult): a zip file whose "ccdata" entry holds the data.
 */
public class CCMergedResult extends CCAbstractResultFiles
{
	/**
	 * @param path
	 *            Path of the merged result file.
	 */
	public CCMergedResult(String path)
	{
		super(path);
		fDataFile = new File(path);
		fDataFileZipEntry = new ZipEntry(CCRESULT_DATA);
	}
}
