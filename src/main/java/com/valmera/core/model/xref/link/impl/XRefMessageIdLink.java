package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * Typed xref link (MessageId) between two xref entities.
 */
public class XRefMessageIdLink extends AbstractXRefLink {

	private String msgId;

	public XRefMessageIdLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super(sourceEntity, targetEntity);
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
