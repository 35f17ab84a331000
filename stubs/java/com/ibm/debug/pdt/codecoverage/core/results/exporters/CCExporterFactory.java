// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonarqube.CCSonarQubeExporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Singleton that finds an exporter by its type: the merged result format
 * ({@link CCResultExporter#CCEXPORTERTYPE}) and SonarQube's generic coverage format
 * ({@link CCSonarQubeExporter#CCEXPORTERTYPE}). Asking for another type gives null.
 */
public class CCExporterFactory
{
	private static final CCExporterFactory fInstance = new CCExporterFactory();

	private final Map<String, ICCExporter> fExporters = new LinkedHashMap<String, ICCExporter>();

	private CCExporterFactory()
	{
		for (ICCExporter exporter : new ICCExporter[] { new CCResultExporter(), new CCSonarQubeExporter() })
		{
			fExporters.put(exporter.getType(), exporter);
		}
	}

	public static CCExporterFactory getInstance()
	{
		return fInstance;
	}

	/**
	 * @param type
	 *            Type of the exporter.
	 * @return The exporter, or null if none has that type.
	 */
	public ICCExporter getExporter(String type)
	{
		return fExporters.get(type);
	}
}
