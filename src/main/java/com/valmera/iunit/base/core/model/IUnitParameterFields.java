/*
 * Typed view over a generic collection: add stores an IUnitParameterField as a collection item,
 * and get casts it back by index.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitParameterFields extends AbstractIUnitArcadCollection {

	public void add(IUnitParameterField field) {
		add((IArcadCollectionItem) field);
	}

	public IUnitParameterField get(int index) {
		return (IUnitParameterField) items(index);
	}

}
