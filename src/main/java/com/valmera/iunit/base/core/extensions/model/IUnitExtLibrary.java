/*
 * Declares a library entry by name and a plain int type, with an enum that maps each library type
 * constant to its int code, 0 to 3.
 */
package com.valmera.iunit.base.core.extensions.model;

public interface IUnitExtLibrary {

	public enum  Library_Type {

		LIBRARY_TYPE_SOURCE(0), LIBRARY_TYPE_OBJECT(1), LIBRARY_TYPE_BOTH(2), LIBRARY_TYPE_EXECUTION(3);

		private int libTypeValue;

		private Library_Type(int val) {
			libTypeValue = val;
		}

		public int getLibTypeValue() {
			return libTypeValue;
		}

	}

	String getLibraryName();

	/**
	 * Returns the raw int, so compare it with getLibTypeValue(), for example 1 for
	 * LIBRARY_TYPE_OBJECT.
	 */
	int getLibraryType();

	void setLibraryName(String libraryName);

	void setLibraryType(int libraryType);

}
