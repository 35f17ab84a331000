/*
 * Typed collection of IUnitSourceMember entries bound to a repository, adding only casting
 * accessors on top of the untyped collection.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class IUnitSourceMembers  extends AbstractIUnitItems  {

	public IUnitSourceMembers(Repository parentRepository) {
		super(parentRepository);
	}

	public void add(IUnitSourceMember member) {		
		add((IArcadCollectionItem)member);
	}
	
	public IUnitSourceMember get(int index) {
		return (IUnitSourceMember)items(index);
	}
	
	
	
}
