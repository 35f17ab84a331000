package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * A link of the xref graph of the kind ILEProcedureCall.
 */
public class XRefILEProcedureCallLink extends AbstractXRefLink {

	public XRefILEProcedureCallLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}
}
