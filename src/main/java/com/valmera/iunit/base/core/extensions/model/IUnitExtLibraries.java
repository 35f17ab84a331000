/*
 * A serializable ArrayList of library entries with a fixed serialVersionUID and no added
 * behaviour.
 */
package com.valmera.iunit.base.core.extensions.model;

import java.util.ArrayList;

public class IUnitExtLibraries extends ArrayList<IUnitExtLibrary> {

	private static final long serialVersionUID = 1L;

}
