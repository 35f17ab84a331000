/*
 * Wraps an IIUnitExtApplication as a CoreEntity. getLabel and getApplicationName both read the
 * application's name on each call, so they always agree, and a null application makes both throw
 * NullPointerException.
 */
package com.valmera.iunit.base.core.extensions.items;

import com.valmera.core.model.CoreEntity;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtApplication;

public class IUnitExtApplicationItem extends CoreEntity {

	private IIUnitExtApplication application;
	
	public IUnitExtApplicationItem(IIUnitExtApplication application) {
		super();
		this.application = application;
	}

	@Override
	public String getLabel() {
		return application.getName();
	}

	public String getApplicationName() {
		return application.getName();
	}
	
	public IIUnitExtApplication getApplication() {
		return application;
	}

	
}
