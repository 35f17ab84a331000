// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import java.io.FileFilter;

/**
 * Reads one format of coverage results into a result. The results factory offers every path to
 * every registered importer; an importer takes only the inputs of its own format.
 */
public interface ICCImporter
{
	public static final ICCImportInput[] EMPTYIMPORTS = new ICCImportInput[0];

	public String getName();

	/**
	 * @return Filter for the files of a directory that this importer may read.
	 */
	public FileFilter getFileFilter();

	/**
	 * @param path
	 *            A path given to the factory or found in a directory.
	 * @return The inputs of this importer's format at that path, {@link #EMPTYIMPORTS} if none.
	 */
	public ICCImportInput[] getImportInput(String path);

	/**
	 * @param result
	 *            The result to fill.
	 * @param input
	 *            One of this importer's inputs.
	 * @param logging
	 *            Whether errors are printed.
	 * @return The number of testcases imported.
	 * @throws CCImportException
	 *             If the input cannot be imported.
	 */
	public int importResults(ICCImportResult result, ICCImportInput input, boolean logging) throws CCImportException;

	public void dispose();
}
