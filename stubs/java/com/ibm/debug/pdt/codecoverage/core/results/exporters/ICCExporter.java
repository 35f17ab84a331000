// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * Writes a result in one format.
 */
public interface ICCExporter
{
	/**
	 * @return The format name that the factory finds the exporter under.
	 */
	public String getType();

	/**
	 * @return New default settings of this exporter.
	 */
	public ICCExporterSettings getSettings();

	/**
	 * @param result
	 *            The result to write.
	 * @param settings
	 *            Settings, null for the defaults.
	 * @param target
	 *            File or directory to write to.
	 * @param logging
	 *            Whether errors are printed.
	 * @return What was written.
	 * @throws CCExportException
	 *             If the result cannot be written.
	 */
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String target, boolean logging)
			throws CCExportException;
}
