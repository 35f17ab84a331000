/*
 * Typed collection of IUnitResultDetail entries that also carries one error message for the whole
 * set.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitResultDetails extends AbstractIUnitArcadCollection {

	private String errorMessage;
	
	public void add(IUnitResultDetail detail) {
		add((IArcadCollectionItem)detail);
	}
	
	public IUnitResultDetail get(int index) {
		// The cast fails if an item of another type was added through the untyped add.
		return (IUnitResultDetail)items(index);
	}

		
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	
}
