/*
 * A collection of procedure parameters tied to the ILEProcedure given at construction, which has
 * no setter and so cannot be changed afterwards.
 */
package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The parameters of an ILE procedure.
 */
public class ILEProcedureParameters extends CoreCollection {

	private ILEProcedure parentProcedure;

	public ILEProcedureParameters(ILEProcedure parentProcedure) {
		super();
		this.parentProcedure = parentProcedure;
	}

	public ILEProcedure getParentProcedure() {
		return parentProcedure;
	}
}
