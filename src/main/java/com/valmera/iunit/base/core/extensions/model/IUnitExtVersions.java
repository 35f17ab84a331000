/*
 * A serializable ArrayList of version entries with a fixed serialVersionUID and no added
 * behaviour.
 */
package com.valmera.iunit.base.core.extensions.model;

import java.util.ArrayList;

public class IUnitExtVersions extends ArrayList<IIUnitExtVersion> {

	private static final long serialVersionUID = 1L;

}
