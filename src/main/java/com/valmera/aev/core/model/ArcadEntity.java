package com.valmera.aev.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * The base of the model's entities: an item of an {@link ArcadCollection},
 * with its nesting level, its label and its icon.
 */
public class ArcadEntity implements IArcadCollectionItem, Cloneable {

	/**
	 * The nesting level of this entity in its collection, 0 at the top.
	 */
	protected int level;

	private ArcadCollection parent;

	public ArcadEntity() {
		super();
	}

	@Override
	public ArcadCollection getParent() {
		return parent;
	}

	@Override
	public void setParent(ArcadCollection parent) {
		this.parent = parent;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the text that shows this entity; by default its class name.
	 */
	@Override
	public String getLabel() {
		return getClass().getSimpleName();
	}

	/**
	 * @return the identifier of the icon that shows this entity, or null when it
	 *         has none.
	 */
	public String getIconID() {
		return null;
	}

	/**
	 * Reads this entity from the store that keeps it. Entities kept in a store
	 * override this method.
	 * 
	 * @return true if the entity was read.
	 * @throws UnsupportedOperationException when this kind of entity is not kept
	 *                                       in a store.
	 */
	public boolean read() {
		throw new UnsupportedOperationException(getClass().getName() + " is not kept in a store"); //$NON-NLS-1$
	}

	/**
	 * @return a copy of this entity, with the same field values and no parent
	 *         collection.
	 */
	public ArcadEntity duplicate() {
		try {
			ArcadEntity copy = (ArcadEntity) clone();
			copy.parent = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return true when the item is this entity or equals it.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		return this == item || equals(item);
	}
}
