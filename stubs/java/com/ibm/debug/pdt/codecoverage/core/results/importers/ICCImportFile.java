// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;

import java.io.File;

/**
 * A file of a result while importers fill it.
 */
public interface ICCImportFile extends ICCFile
{
	/**
	 * Add executable lines; line 0 is not a line.
	 *
	 * @param lines
	 *            Line numbers.
	 * @throws CCImportException
	 *             If the lines are not accepted.
	 */
	public void addLines(Integer[] lines) throws CCImportException;

	/**
	 * @param testID
	 *            Id of the testcase that hit the lines.
	 * @param lines
	 *            The hit lines.
	 */
	public void addHitLines(int testID, Integer[] lines);

	public void addPart(ICCImportPart part);

	/**
	 * @param name
	 *            Name of the flow point.
	 * @return The new flow point, part of this file.
	 * @throws CCDuplicateFlowPointException
	 *             If the file already has a flow point of that name.
	 */
	public ICCImportFlowPoint createFlowPoint(String name) throws CCDuplicateFlowPointException;

	public void setBaseFileName(String baseFileName);

	public void setBaseName(String baseName);

	public void setFile(File file);

	public void setFile(File file, boolean external);

	public void setLanguage(int language);

	public void setQualifiedName(String qualifiedName);

	public void setSignature(byte[] signature);

	public void setSourceDirectory(String sourceDirectory);

	public void setSourceZipPath(String sourceZipPath);
}
