// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Constants of the results model.
 */
public interface ICCConstants
{
	/**
	 * Coverage levels; result files carry the constant's name.
	 */
	public static enum COVERAGE_LEVEL
	{
		LINE, FUNCTION, MODULE
	}

	/**
	 * Views that coverage is collected on.
	 */
	public static enum COVERAGE_VIEW
	{
		SOURCE, LISTING
	}

	/**
	 * Display names of the language codes that importers report, indexed by code. Only the codes
	 * whose language the results show are named: 0 is unknown and 10 is Java (files named
	 * "pkg/Class.java"); the others have no name here.
	 */
	public static final String[] LANGUAGE_DISPLAY_NAMES = { "", "", "", "", "", "", "", "", "", "", "Java" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
}
