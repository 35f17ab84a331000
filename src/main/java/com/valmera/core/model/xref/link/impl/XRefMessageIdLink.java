package com.valmera.core.model.xref.link.impl;

import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * A link of the xref graph of the kind MessageId.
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
