package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (ComponentField) between two xref entities.
 */
public class XRefComponentFieldLink extends AbstractXRefLink {

	private String actualFieldName;
	private String definitionType;
	private String fieldUsage;
	private String longName;

	public XRefComponentFieldLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setActualFieldName(String actualFieldName) {
		this.actualFieldName = actualFieldName;
	}

	public void setDefinitionType(String definitionType) {
		this.definitionType = definitionType;
	}

	public void setFieldUsage(String fieldUsage) {
		this.fieldUsage = fieldUsage;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}
}
