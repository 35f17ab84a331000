/*
 * Typed view over a repository-bound item collection: objects go in through the generic add and
 * come back by index.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitObjects extends AbstractIUnitItems {

	public IUnitObjects(Repository parentRepository) {
		super(parentRepository);
	}

	public void add(IUnitObject object) {
		// The cast picks the base add overload instead of calling this method again.
		add((IArcadCollectionItem) object);
	}

	/**
	 * This method returns IUnitObject.
	 * 
	 * @param index
	 * @return IUnitObject
	 */
	public IUnitObject get(int index) {
		return (IUnitObject) items(index);
	}
}
