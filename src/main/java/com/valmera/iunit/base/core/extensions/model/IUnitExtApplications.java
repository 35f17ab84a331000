/*
 * A serializable ArrayList of application entries with a fixed serialVersionUID and no added
 * behaviour.
 */
package com.valmera.iunit.base.core.extensions.model;

import java.util.ArrayList;

public class IUnitExtApplications extends ArrayList<IIUnitExtApplication> {

	private static final long serialVersionUID = 1L;

}
