package com.valmera.core.model.xref.query;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.link.AbstractXRefLink;

/**
 * A result of an xref query: a node it found and the link that leads to it.
 */
public class XRefResult extends CoreEntity {

	private final AbstractXRefEntity targetEntity;
	private final AbstractXRefLink link;

	public XRefResult(AbstractXRefEntity targetEntity, AbstractXRefLink link) {
		super();
		this.targetEntity = targetEntity;
		this.link = link;
	}

	public AbstractXRefEntity getTargetEntity() {
		return targetEntity;
	}

	public AbstractXRefLink getLink() {
		return link;
	}
}
