// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;

/**
 * Settings of the merged result export.
 */
public class CCResultExporterSettings implements ICCExporterSettings
{
	private boolean fLogging = false;

	/**
	 * @return The extension of the files written: ".cczip".
	 */
	public String getExtension()
	{
		return CCResultExporter.getExtension();
	}

	public void setLogging(boolean logging)
	{
		fLogging = logging;
	}
}
