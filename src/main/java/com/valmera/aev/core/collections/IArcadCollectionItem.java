package com.valmera.aev.core.collections;

/**
 * An item of an {@link ArcadCollection}: it knows the collection that holds it
 * and its nesting level in that collection (items of a tree are kept flat, in
 * order, each with its level).
 */
public interface IArcadCollectionItem {

	/**
	 * @return the collection that holds this item, or null.
	 */
	ArcadCollection getParent();

	/**
	 * @param parent the collection that holds this item.
	 */
	void setParent(ArcadCollection parent);

	/**
	 * @return the nesting level of this item, 0 at the top.
	 */
	int getLevel();

	/**
	 * @param level the nesting level of this item.
	 */
	void setLevel(int level);

	/**
	 * @return the text that shows this item.
	 */
	String getLabel();

	/**
	 * @param item another item.
	 * @return true when both stand for the same thing.
	 */
	boolean equalsItem(IArcadCollectionItem item);
}
