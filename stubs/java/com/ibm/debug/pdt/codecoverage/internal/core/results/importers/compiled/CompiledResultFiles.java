// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCAbstractResultFiles;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * The files of one compiled result: the coverage data file (.clcoveragedata) and the component map
 * (.componentMap) that lists its modules and parts.
 */
public class CompiledResultFiles extends CCAbstractResultFiles
{
	private final File fComponentMapFile;

	/**
	 * @param importPath
	 *            The path the result was found under.
	 * @param dataFile
	 *            The coverage data file.
	 * @param componentMapFile
	 *            The component map, null if there is none.
	 */
	public CompiledResultFiles(String importPath, File dataFile, File componentMapFile)
	{
		super(importPath);
		fDataFile = dataFile;
		fComponentMapFile = componentMapFile;
	}

	public File getComponentMapFile()
	{
		return fComponentMapFile;
	}

	/**
	 * @return Null: the component map is a file on disk.
	 */
	public ZipEntry getComponentMapZipEntry()
	{
		return null;
	}

	/**
	 * @return True if both the data file and the component map exist.
	 */
	public boolean isValidForImport()
	{
		return fDataFile.isFile() && fComponentMapFile != null && fComponentMapFile.isFile();
	}
}
