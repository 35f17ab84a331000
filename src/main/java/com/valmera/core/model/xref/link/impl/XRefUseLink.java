package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (Use) between two xref entities.
 */
public class XRefUseLink extends AbstractXRefLink {

	private Integer usage;

	public XRefUseLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setUsage(Integer usage) {
		this.usage = usage;
	}
}
