package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (FieldReferenceFile) between two xref entities.
 */
public class XRefFieldReferenceFileLink extends AbstractXRefLink {

	private String accesType;
	private String formatName;
	private String referenceField;

	public XRefFieldReferenceFileLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setAccesType(String accesType) {
		this.accesType = accesType;
	}

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public void setReferenceField(String referenceField) {
		this.referenceField = referenceField;
	}
}
