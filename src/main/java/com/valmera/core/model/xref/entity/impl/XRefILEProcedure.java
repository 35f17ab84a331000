package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * A node of the xref graph that stands for an ILE procedure.
 */
public class XRefILEProcedure extends AbstractXRefEntity {

	public XRefILEProcedure(ILEProcedure procedure) {
		super(procedure);
	}
}
