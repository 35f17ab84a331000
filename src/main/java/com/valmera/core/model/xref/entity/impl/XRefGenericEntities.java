package com.valmera.core.model.xref.entity.impl;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;

/**
 * The nodes of an xref graph, of any kind.
 */
public class XRefGenericEntities extends AbstractXRefEntities {

	private static final long serialVersionUID = 1L;

	private final boolean unique;

	/**
	 * @param unique whether a node that stands for an entity already present is
	 *               left out.
	 */
	public XRefGenericEntities(boolean unique) {
		super();
		this.unique = unique;
	}

	@Override
	public void addItem(IArcadCollectionItem item) {
		if (!unique || findFirst(item) == -1) {
			super.addItem(item);
		}
	}
}
