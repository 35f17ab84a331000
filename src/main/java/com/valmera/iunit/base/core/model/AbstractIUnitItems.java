/*
 * Base collection for repository items that keeps a reference to its owning Repository, kept out
 * of JSON-B output. The reference may be null, as IUnitFields passes null.
 */
package com.valmera.iunit.base.core.model;

import javax.json.bind.annotation.JsonbTransient;

public class AbstractIUnitItems extends AbstractIUnitArcadCollection {

	@JsonbTransient
	private Repository parentRepository;
	
	public AbstractIUnitItems(Repository parentRepository) {
		super();
		this.parentRepository = parentRepository;

	}


	public Repository getParentRepository() {
		return parentRepository;
	}

	public void setParentRepository(Repository parentRepository) {
		this.parentRepository = parentRepository;
	}

}
