// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when a file is created under a name that the result already holds. It carries the
 * existing file and the new one, which is not part of the result.
 */
public class CCFileExistsException extends CCDuplicateException
{
	private static final long serialVersionUID = 1L;

	private final transient ICCImportFile fExistingFile;

	private final transient ICCImportFile fNewFile;

	public CCFileExistsException(ICCImportFile existingFile, ICCImportFile newFile)
	{
		super(existingFile.getName());
		fExistingFile = existingFile;
		fNewFile = newFile;
	}

	public ICCImportFile getExistingFile()
	{
		return fExistingFile;
	}

	public ICCImportFile getNewFile()
	{
		return fNewFile;
	}
}
