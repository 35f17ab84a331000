/*
 * Supplies a user name and a password through two getters.
 */
package com.valmera.commons.rest.client.security;

public interface Credentials {
	
	public String getPassword();
	
	public String getUser();

}
