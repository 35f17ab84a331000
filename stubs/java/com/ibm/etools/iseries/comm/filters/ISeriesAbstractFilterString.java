// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.comm.filters;

public abstract class ISeriesAbstractFilterString {
	private String library;

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	/**
	 * Parsing filter strings is the host IDE's work: here no filter string is recognised.
	 */
	public static ISeriesAbstractFilterString createFilterStringObject(String filterString) {
		return null;
	}

	public static boolean isGenericName(String name) {
		return name != null && name.indexOf('*') >= 0;
	}

	public static boolean isGenericLibraryName(String name) {
		return isGenericName(name);
	}
}
