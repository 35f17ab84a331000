// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stream on one entry of a zip file; closing it closes the zip file.
 */
public class CCZipFileStream extends FilterInputStream
{
	private final ZipFile fZipFile;

	/**
	 * @param zipPath
	 *            Path of the zip file.
	 * @param entryName
	 *            Name of the entry.
	 * @throws IOException
	 *             If the zip cannot be read or has no such entry.
	 */
	public CCZipFileStream(String zipPath, String entryName) throws IOException
	{
		this(new ZipFile(zipPath), entryName);
	}

	/**
	 * @param zipPath
	 *            Path of the zip file.
	 * @param entry
	 *            The entry, looked up by its name.
	 * @throws IOException
	 *             If the zip cannot be read or has no such entry.
	 */
	public CCZipFileStream(String zipPath, ZipEntry entry) throws IOException
	{
		this(new ZipFile(zipPath), entry.getName());
	}

	private CCZipFileStream(ZipFile zipFile, String entryName) throws IOException
	{
		super(open(zipFile, entryName));
		fZipFile = zipFile;
	}

	private static java.io.InputStream open(ZipFile zipFile, String entryName) throws IOException
	{
		ZipEntry entry = zipFile.getEntry(entryName);
		if (entry == null)
		{
			zipFile.close();
			throw new FileNotFoundException(zipFile.getName() + "!" + entryName); //$NON-NLS-1$
		}
		return zipFile.getInputStream(entry);
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			super.close();
		}
		finally
		{
			fZipFile.close();
		}
	}
}
