package com.valmera.aev.core.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of {@link IArcadCollectionItem}s. A tree is kept flat: the
 * children of an item are the items that follow it, one level deeper.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ArcadCollection implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * The items, in order.
	 */
	protected List list = new ArrayList();

	public ArcadCollection() {
		super();
	}

	/**
	 * @return the live list of the items: changes to it change the collection.
	 */
	public List getList() {
		return list;
	}

	/**
	 * @return the number of items.
	 */
	public int count() {
		return list.size();
	}

	/**
	 * @param index a position.
	 * @return the item at this position.
	 */
	public IArcadCollectionItem items(int index) {
		return (IArcadCollectionItem) list.get(index);
	}

	/**
	 * Appends an item and makes this collection its parent.
	 * 
	 * @param item the item.
	 */
	public void add(IArcadCollectionItem item) {
		insert(list.size(), item);
	}

	/**
	 * Inserts an item and makes this collection its parent.
	 * 
	 * @param index the position of the new item.
	 * @param item  the item.
	 */
	public void insert(int index, IArcadCollectionItem item) {
		list.add(index, item);
		item.setParent(this);
	}

	/**
	 * Removes the item at a position.
	 * 
	 * @param index the position.
	 */
	public void delete(int index) {
		list.remove(index);
	}

	/**
	 * Removes an item (not its children).
	 * 
	 * @param item the item.
	 */
	public void delete(IArcadCollectionItem item) {
		list.remove(item);
	}

	/**
	 * Removes every item.
	 */
	public void clear() {
		list.clear();
	}

	/**
	 * @param item an item.
	 * @param start the position the search starts from.
	 * @return the position of the first item from start that
	 *         {@link IArcadCollectionItem#equalsItem(IArcadCollectionItem) stands
	 *         for the same thing}, or -1.
	 */
	public int find(IArcadCollectionItem item, int start) {
		for (int i = Math.max(start, 0); i < list.size(); i++) {
			if (items(i).equalsItem(item)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return a collection of the same class holding the same items, in a list
	 *         of its own.
	 */
	@Override
	public ArcadCollection clone() {
		try {
			ArcadCollection copy = (ArcadCollection) super.clone();
			copy.list = new ArrayList(list);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param parent an item of this collection.
	 * @return its direct children: the items that follow it while they are
	 *         deeper, those exactly one level deeper.
	 */
	public Object[] getChildren(IArcadCollectionItem parent) {
		List children = new ArrayList();
		int index = list.indexOf(parent);
		if (index >= 0) {
			int level = parent.getLevel();
			for (int i = index + 1; i < list.size() && items(i).getLevel() > level; i++) {
				if (items(i).getLevel() == level + 1) {
					children.add(list.get(i));
				}
			}
		}
		return children.toArray();
	}
}
