// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * The files of one Java result: a coverage data file and the metadata (baseline) file it is
 * measured against, each on disk or in a zip file.
 */
public class JavaCCResultFiles extends CCAbstractResultFiles
{
	private File fMetadataFile = null;

	private ZipEntry fMetadataFileZipEntry = null;

	public JavaCCResultFiles(String importPath)
	{
		super(importPath);
	}

	public void setDataFile(File dataFile)
	{
		fDataFile = dataFile;
		fDataFileZipEntry = null;
	}

	public void setDataZipFile(File zipFile, ZipEntry entry)
	{
		fDataFile = zipFile;
		fDataFileZipEntry = entry;
	}

	public void setMetadataFile(File metadataFile)
	{
		setMetadataFile(metadataFile, null);
	}

	public void setMetadataFile(File metadataFile, ZipEntry entry)
	{
		fMetadataFile = metadataFile;
		fMetadataFileZipEntry = entry;
	}

	public File getMetadataFile()
	{
		return fMetadataFile;
	}

	public ZipEntry getMetadataFileZipEntry()
	{
		return fMetadataFileZipEntry;
	}

	/**
	 * @return True if the input has a metadata file.
	 */
	public boolean isMetadataFile()
	{
		return fMetadataFile != null;
	}

	/**
	 * @return True if the data file exists and the metadata file it is measured against is known.
	 */
	public boolean isValidForImport()
	{
		return fDataFile != null && fDataFile.isFile() && isMetadataFile();
	}
}
