/*
 * Collection of bound objects for one parent object and repository. It offers typed add and get
 * wrappers over the base collection and a case-insensitive lookup by name.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitBoundObjects extends AbstractIUnitItems {

	private IUnitObject parentObject;

	public IUnitBoundObjects(Repository parentRepository, IUnitObject parentObject) {
		super(parentRepository);
		this.parentObject = parentObject;
	}

	public IUnitObject getParentObject() {
		return parentObject;
	}
	
	public void add(IUnitBoundObject boundObject) {
		add((IArcadCollectionItem)boundObject);
	}	
	public IUnitBoundObject get(int index) {
	    return (IUnitBoundObject)this.items(index);
	}
	
	/**
	 * Linear scan in index order where the first case-insensitive match wins and null means no
	 * match. Each stored item needs a non-null name, since equalsIgnoreCase is called on it.
	 */
	public IUnitBoundObject getByName(String boundObjectName) {
		for (int i = 0 ; i < this.count() ; i++) {
			if (this.get(i).getName().equalsIgnoreCase(boundObjectName)) {
				return this.get(i);
			}
		}
		return null;
	}
}
