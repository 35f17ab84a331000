package com.valmera.core.model.xref.entity;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;

/**
 * Nodes of the xref graph.
 */
public class AbstractXRefEntities extends CoreCollection {

	private static final long serialVersionUID = 1L;

	/**
	 * @param entity a node.
	 * @return the position of the first node that stands for the same entity, or
	 *         -1.
	 */
	public int findFirst(IArcadCollectionItem entity) {
		return find(entity, 0);
	}
}
