/*
 * Wraps an IApplicationProvider as a CoreEntity whose label is read from the provider on each
 * call, so a null provider fails only when the label is asked for.
 */
package com.valmera.iunit.base.core.extensions;

import com.valmera.core.model.CoreEntity;

public class ApplicationProviderItem extends CoreEntity {

	private IApplicationProvider provider;
	
	public ApplicationProviderItem(IApplicationProvider provider) {
		super();
		
		this.provider = provider;
	}

	@Override
	public String getLabel() {
		return provider.getLabel();
	}

	public IApplicationProvider getProvider() {
		return provider;
	}

}
