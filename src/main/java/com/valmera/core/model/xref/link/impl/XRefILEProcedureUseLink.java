package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (ILEProcedureUse) between two xref entities.
 */
public class XRefILEProcedureUseLink extends AbstractXRefLink {

	private boolean defined;
	private boolean exported;
	private boolean used;

	public XRefILEProcedureUseLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setDefined(boolean defined) {
		this.defined = defined;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
