// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The files of one result input: its data file, either a file on disk or an entry of a zip file,
 * and the sources beside it (a directory "src" next to the data file, or the entries under "src/"
 * of the zip file).
 */
public abstract class CCAbstractResultFiles implements ICCImportInput, ICCResultConstants
{
	private static final String[] EMPTYPATHS = new String[0];

	private final String fImportPath;

	private String[] fSourcePaths = EMPTYPATHS;

	protected File fDataFile = null;

	protected ZipEntry fDataFileZipEntry = null;

	/**
	 * @param importPath
	 *            The path the input was found under.
	 */
	protected CCAbstractResultFiles(String importPath)
	{
		fImportPath = importPath;
	}

	public String getImportPath()
	{
		return fImportPath;
	}

	public String[] getSourcePaths()
	{
		return fSourcePaths;
	}

	public void setSourcePaths(String[] sourcePaths)
	{
		fSourcePaths = sourcePaths == null ? EMPTYPATHS : sourcePaths;
	}

	/**
	 * Nothing is held open between reads.
	 */
	public void dispose()
	{
	}

	/**
	 * @return The data file, or the zip file that holds it.
	 */
	public File getDataFile()
	{
		return fDataFile;
	}

	/**
	 * @return The data entry of the zip file, null if the data file is not zipped.
	 */
	public ZipEntry getDataFileZipEntry()
	{
		return fDataFileZipEntry;
	}

	public boolean isZipped()
	{
		return fDataFileZipEntry != null;
	}

	/**
	 * @return Name of the testcase when the data does not name one: the data file name without
	 *         its extension.
	 */
	public String getDefaultTestcaseID()
	{
		String name = isZipped() ? new File(fDataFileZipEntry.getName()).getName() : fDataFile.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * @return The source directory, or the zip file when the sources are zipped; null if there
	 *         are no sources.
	 */
	public File getSourceDirectory()
	{
		if (isZipped())
		{
			return getSourceDirZipEntry() != null ? fDataFile : null;
		}
		File srcDir = new File(fDataFile.getParentFile(), SOURCE_VIEW_FILE_FOLDER);
		return srcDir.isDirectory() ? srcDir : null;
	}

	/**
	 * @return The "src/" folder of the zip file, null if no entry lies under it.
	 */
	public ZipEntry getSourceDirZipEntry()
	{
		if (isZipped())
		{
			try (ZipFile zipFile = new ZipFile(fDataFile))
			{
				for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();)
				{
					if (entries.nextElement().getName().startsWith(CCRESULT_SOURCE_DIR))
					{
						return new ZipEntry(CCRESULT_SOURCE_DIR);
					}
				}
			}
			catch (IOException e)
			{
				// no readable sources
			}
		}
		return null;
	}
}
