package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (Include) between two xref entities.
 */
public class XRefIncludeLink extends AbstractXRefLink {

	private String type;

	public XRefIncludeLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setType(String type) {
		this.type = type;
	}
}
