/*
 * Collects IUnitCodeCoverageLineStmt items owned by one IUnitObject, giving the base collection
 * typed add and index access that cast to and from IArcadCollectionItem.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitCodeCoveragelineStmts extends AbstractIUnitItems {

	
	private IUnitObject parentObject;
	
	public IUnitCodeCoveragelineStmts(final Repository parentRepository, final IUnitObject parentObject) {
		super(parentRepository);
		this.parentObject = parentObject;
	}
	
	public IUnitObject getParentObject() {
		return parentObject;
	}
	
	public void add(final IUnitCodeCoverageLineStmt stmt) {
		add((IArcadCollectionItem) stmt);
	}
	
	public IUnitCodeCoverageLineStmt get(int index) {
		// Casts the stored item back, so an item of another type at this index raises
		// ClassCastException.
		return (IUnitCodeCoverageLineStmt) items(index);
	}

	
}
