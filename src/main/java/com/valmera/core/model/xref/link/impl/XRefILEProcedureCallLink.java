package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (ILEProcedureCall) between two xref entities.
 */
public class XRefILEProcedureCallLink extends AbstractXRefLink {

	public XRefILEProcedureCallLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}
}
