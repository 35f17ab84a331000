/*
 * Carries the extra data of a call link between two xref nodes: the command text and whether the
 * call is an ILE call. Both are set through setters, and this class has no getters for them.
 */
package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * A link of the xref graph of the kind Call.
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
