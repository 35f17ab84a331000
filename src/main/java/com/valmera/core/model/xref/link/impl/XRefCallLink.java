package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (Call) between two xref entities.
 */
public class XRefCallLink extends AbstractXRefLink {

	private String command;
	private boolean ileCall;

	public XRefCallLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setIleCall(boolean ileCall) {
		this.ileCall = ileCall;
	}
}
