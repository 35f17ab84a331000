package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of ILEProcedureParameter with parent procedure.
 */
public class ILEProcedureParameters extends CoreCollection {

	private ILEProcedure parentProcedure;

	public ILEProcedure getParentProcedure() {
		return parentProcedure;
	}
}
