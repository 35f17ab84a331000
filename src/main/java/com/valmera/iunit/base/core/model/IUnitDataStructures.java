/*
 * A serializable ArrayList of data structures with a fixed serialVersionUID and no added
 * behaviour.
 */
package com.valmera.iunit.base.core.model;

import java.util.ArrayList;

public class IUnitDataStructures extends ArrayList<IUnitDataStructure> {

	private static final long serialVersionUID = 1L;

}
