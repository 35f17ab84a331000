/*
 * Declares accessors for a version's number string and the extension application it links to.
 */
package com.valmera.iunit.rdi.core.extensions.model;

public interface IIUnitExtVersion {

	public IIUnitExtApplication getApplication();
	
	public void setApplication(IIUnitExtApplication application);

	public String getNumber();
	
	public void setNumber(String number);
	
}
