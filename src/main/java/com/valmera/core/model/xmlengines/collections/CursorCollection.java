package com.valmera.core.model.xmlengines.collections;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;

/**
 * A collection read with a cursor: {@link #hasNext()} then {@link #next()}
 * until hasNext is false. The end of a reading puts the cursor back at the
 * first item, so the next reading sees every item again.
 * 
 * @param <T> the type of the items.
 */
public class CursorCollection<T extends IArcadCollectionItem> extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private int cursor;

	/**
	 * @return true when an item is left to read; false at the end, which puts
	 *         the cursor back at the first item.
	 */
	public boolean hasNext() {
		if (cursor < count()) {
			return true;
		}
		cursor = 0;
		return false;
	}

	/**
	 * @return the item at the cursor; the cursor moves to the next one.
	 */
	@SuppressWarnings("unchecked")
	public T next() {
		return (T) items(cursor++);
	}
}
