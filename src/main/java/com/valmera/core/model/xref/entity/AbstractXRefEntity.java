package com.valmera.core.model.xref.entity;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.CoreEntity;

/**
 * A node of the xref graph: it stands for an entity of the model (a
 * component, a field, a literal...).
 */
public abstract class AbstractXRefEntity extends CoreEntity {

	/** The entity of the model this node stands for. */
	protected CoreEntity linkedEntity;

	protected AbstractXRefEntity(CoreEntity linkedEntity) {
		super();
		this.linkedEntity = linkedEntity;
	}

	/**
	 * @return true when the item is a node of the same kind that stands for the
	 *         same entity.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (this == item) {
			return true;
		}
		if (item == null || item.getClass() != getClass()) {
			return false;
		}
		CoreEntity other = ((AbstractXRefEntity) item).linkedEntity;
		return linkedEntity == null ? other == null : linkedEntity.equalsItem(other);
	}

	@Override
	public String getLabel() {
		return linkedEntity == null ? super.getLabel() : linkedEntity.getLabel();
	}
}
