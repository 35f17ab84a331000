/*
 * Collection of fields with typed add and get; it has no owning repository and passes null to the
 * base.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitFields extends AbstractIUnitItems {

	public IUnitFields() {
		super(null);
	}

	public void add(IUnitField field) {
		add((IArcadCollectionItem)field);
	}	
	public IUnitField get(int index) {
	    return (IUnitField)this.items(index);
	}

}
