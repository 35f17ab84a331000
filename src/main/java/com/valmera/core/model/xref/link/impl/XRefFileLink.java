package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (File) between two xref entities.
 */
public class XRefFileLink extends AbstractXRefLink {

	private String fileUsage;
	private String longName;

	public XRefFileLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setFileUsage(String fileUsage) {
		this.fileUsage = fileUsage;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}
}
