package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Model element that represents a file as its real form. This form is a view of
 * the attributes of the file.
 *
 */
public interface ICCFile extends ICCTreeItem, ICCCoverageData {

	/**
	 * Get base name.
	 *
	 * @return Base name of this source file without the extension.
	 */
	public String getBaseName();

	/**
	 * Get the qualified name of this file.
	 *
	 * @return Qualified name of the file.
	 */
	public String getQualifiedName();

	/**
	 * Get file base name.
	 * <p>
	 * For more details, see {@link #getQualifiedName}.
	 *
	 * @return Base file name of the source.
	 */
	public String getBaseFileName();

	/**
	 *
	 * Get the original file passed to the importer.
	 *
	 * @return File object encapsulation of passed input.
	 */
	public File getFile();

	/**
	 * Get the original input file.
	 *
	 * @param reset
	 * <ul>
	 * <li>True then set the internal reference to the original input.
	 * <li>False then read only, do not update the source information.
	 * </ul>
	 *
	 * @return The original input if it was defined else null.
	 */
	public File getFile(boolean reset);

	/**
	 * Open a stream on the file content.
	 *
	 * @return Stream of the file content.
	 * @throws IOException Error thrown while opening the stream.
	 */
	public InputStream getStream() throws IOException;

	/**
	 * Get the signature for this file.
	 *
	 * @return Array of signature bytes.
	 */
	public byte[] getSignature();

	/**
	 * Get the file language of the object.
	 *
	 * This language is determined by the importer and is reported as a numeric
	 * value.
	 *
	 * @return Language value as integer.
	 *
	 * @see ICCFile#isNameMatch(String)
	 */
	public int getLanguage();

	/**
	 * List of the coverage flow points in this file.
	 *
	 * @return Flow points of this file.
	 */
	public ICCFlowPoint[] getFlowPoints();

	/**
	 * Get a flow point coverage object with a fully qualified name.
	 *
	 * @param fqn Fully qualified name.
	 *
	 * @return Coverage object if found.
	 */
	public ICCFlowPoint getFlowPoint(String fqn);

	/**
	 * Check whether a name matches this file.
	 *
	 * @param name
	 *            Name to compare.
	 * @return True if the name matches, else false.
	 *
	 * @see ICCFile#getLanguage()
	 */
	public boolean isNameMatch(String name);

	/**
	 * Get the root flow points of this file.
	 *
	 * @return Root flow points.
	 */
	public ICCFlowPoint[] getRootFlowPoints();

	/**
	 * True if the source is found on disk or in a zip file so that the source text
	 * can be set in the source editor.
	 *
	 * @return True if source file is available for source display, else false.
	 */
	public boolean isSourceAvailable();

	/**
	 * Get the zip file that holds the source file for this ICCFile, if any.
	 *
	 * @return The file name of the zip file residing on disk.
	 */
	public String getSourceZipPath();

	/**
	 * Get the path of the source file for this ICCFile
	 *
	 * @return The path of the source file.
	 */
	public String getSourceDirectory();

	/**
	 * Get the parts of this file.
	 *
	 * @return Parts of the file.
	 */
	public ICCPart[] getParts();
}
