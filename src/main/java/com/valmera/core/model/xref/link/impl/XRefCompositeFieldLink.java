package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (CompositeField) between two xref entities.
 */
public class XRefCompositeFieldLink extends AbstractXRefLink {

	private int offset;
	private int relationType;

	public XRefCompositeFieldLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}
}
