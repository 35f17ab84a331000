// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

/**
 * Settings of an export.
 */
public interface ICCExporterSettings
{
}
