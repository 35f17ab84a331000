package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Interface <b>ICCSource</b> is a collection of all the properties required for
 * source viewing a model result object.
 *
 */
public interface ICCSource {

	/**
	 *
	 * Object source property name used to reference a source viewing object.
	 */
	public final static String SOURCE_OBJECT = "source_object"; //$NON-NLS-1$

	/**
	 * The boolean value is true if a source file can be located for this
	 * file view.
	 *
	 *
	 * @return True when file is available, else false.
	 *
	 * @see {@link #setSourceAvailable(boolean)}
	 */
	public boolean isSourceAvailable();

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
	 * Open a stream on the source content.
	 *
	 * @return Stream of the source content.
	 * @throws IOException Error thrown while opening the stream.
	 */
	public InputStream getStream() throws IOException;

	/**
	 * Map a line number to the view.
	 *
	 * @return The line number of the view object.
	 */
	public int getLine();

	/**
	 *
	 * @return The file name represented by this view.
	 */
	public String getFileName();

	/**
	 * Get the file language of the object.
	 *
	 * This language is determined by the importer and is reported as a numeric
	 * value.
	 *
	 * @return Language value as integer.
	 */
	public int getLanguage();

	/**
	 * Update the source file representation.
	 *
	 * @param sourceFile Source file or null.
	 */
	public void updateFile(File sourceFile);

	/**
	 * Set whether the source is available.
	 *
	 * @param available
	 *            True if the source is available.
	 * @see {@link #isSourceAvailable()}
	 */
	public void setSourceAvailable(boolean available);

	/**
	 * Set a general property value on this object.
	 *
	 * <p>
	 * See: <code>CCProductProperty</code> for any information.
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @param propertyValue
	 *            Object that represents the property value.
	 */
	public void setProperty(String propertyName, Object propertyValue);

	/**
	 * Get a general property value of this object.
	 * <p>
	 * See: <code>CCProductProperty</code> for any information.
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @return Object of the property or null if the property name is not set.
	 *
	 */
	public Object getProperty(String propertyName);

	/**
	 * Check whether the source is external.
	 *
	 * @return True if the source is external, else false.
	 */
	public boolean isExternal();

	/**
	 * Get the results object to which this object is associated.
	 *
	 * @return Results object.
	 */
	public ICCResult getResult();

}
