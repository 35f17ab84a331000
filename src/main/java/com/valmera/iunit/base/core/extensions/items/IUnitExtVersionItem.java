/*
 * Wraps an IIUnitExtVersion as a CoreEntity whose label is the version's number, read on each call
 * so it tracks later changes.
 */
package com.valmera.iunit.base.core.extensions.items;

import com.valmera.core.model.CoreEntity;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtVersion;

public class IUnitExtVersionItem  extends CoreEntity {

	private IIUnitExtVersion version;
	
	public IUnitExtVersionItem(IIUnitExtVersion version) {
		super();
		this.version = version;
	}

	@Override
	public String getLabel() {
		return version.getNumber();
	}

	public IIUnitExtVersion getVersion() {
		return version;
	}

	
}
