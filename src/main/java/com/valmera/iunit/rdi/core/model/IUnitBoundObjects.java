/*
 * Keeps IUnitBoundObject items for one parent IUnitObject, adding typed add and index access over
 * the base collection and a name lookup that scans the items in order.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitBoundObjects extends AbstractIUnitItems {
	
	private IUnitObject parentObject;
	
	public IUnitBoundObjects(final Repository parentRepository, final IUnitObject parentObject) {
		super(parentRepository);
		this.parentObject = parentObject;
	}
	
	public IUnitObject getParentObject() {
		return parentObject;
	}

	public void add(final IUnitBoundObject boundObject) {
		add((IArcadCollectionItem) boundObject);
	}
	
	public IUnitBoundObject get(int index) {
		return (IUnitBoundObject) items(index);
	}

	/**
	 * Returns the first item whose name matches ignoring case, or null if none does; a later
	 * duplicate is never reached, and an item with a null name throws NullPointerException.
	 */
	public IUnitBoundObject getByName(final String boundObjectName) {
		for (int i = 0; i < count(); i++) {
			if (get(i).getName().equalsIgnoreCase(boundObjectName)) {
				return get(i);
			}
		}
		return null;
	}
	
}
