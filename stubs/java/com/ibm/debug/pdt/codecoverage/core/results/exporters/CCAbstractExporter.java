// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

/**
 * Base of the exporters.
 */
public abstract class CCAbstractExporter implements ICCExporter
{
	private final String fName;

	/**
	 * @param name
	 *            Name of the exporter.
	 */
	protected CCAbstractExporter(String name)
	{
		fName = name;
	}

	@Override
	public String toString()
	{
		return fName;
	}
}
