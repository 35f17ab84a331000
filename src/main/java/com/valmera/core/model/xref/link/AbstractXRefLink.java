package com.valmera.core.model.xref.link;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.query.AbstractXRefQuery;

/**
 * A link of the xref graph, from a source node to a target node, found by a
 * query. Its orientation tells which way the query read it (0 from the
 * source, 1 towards it), its direction which way the link goes in a calling
 * chain, and its sequence number the source line it comes from.
 */
public abstract class AbstractXRefLink extends CoreEntity {

	private AbstractXRefEntity sourceEntity;
	private AbstractXRefEntity targetEntity;
	private AbstractXRefQuery query;
	private int direction;
	private int orientation;
	private String sequenceNumber;

	public AbstractXRefLink(AbstractXRefEntity sourceEntity, AbstractXRefEntity targetEntity) {
		super();
		this.sourceEntity = sourceEntity;
		this.targetEntity = targetEntity;
	}

	public AbstractXRefEntity getSourceEntity() {
		return sourceEntity;
	}

	public AbstractXRefEntity getTargetEntity() {
		return targetEntity;
	}

	public void setTargetEntity(AbstractXRefEntity targetEntity) {
		this.targetEntity = targetEntity;
	}

	/**
	 * @return the query that found this link, null when it was added by hand.
	 */
	public AbstractXRefQuery getQuery() {
		return query;
	}

	public void setQuery(AbstractXRefQuery query) {
		this.query = query;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	@Override
	public String getLabel() {
		return sourceEntity.getLabel() + " -> " + targetEntity.getLabel(); //$NON-NLS-1$
	}
}
