package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (ILE) between two xref entities.
 */
public class XRefILELink extends AbstractXRefLink {

	private String action;
	private boolean entryPoint;
	private boolean exists;
	private String library;
	private String objectVersion;
	private int orderNumber;
	private String sourceVersion;

	public XRefILELink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setEntryPoint(boolean entryPoint) {
		this.entryPoint = entryPoint;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public void setObjectVersion(String objectVersion) {
		this.objectVersion = objectVersion;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setSourceVersion(String sourceVersion) {
		this.sourceVersion = sourceVersion;
	}
}
