package com.valmera.core.collections;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * The base collection of the core model.
 */
public class CoreCollection extends ArcadCollection {

	private static final long serialVersionUID = 1L;

	public CoreCollection() {
		super();
	}

	/**
	 * Appends an item, as {@link #add(IArcadCollectionItem)} does.
	 * 
	 * @param item the item.
	 */
	public void addItem(IArcadCollectionItem item) {
		add(item);
	}
}
