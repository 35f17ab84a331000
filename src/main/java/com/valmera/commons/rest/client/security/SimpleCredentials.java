/*
 * Credentials whose user name and password are fixed once in the constructor.
 */
package com.valmera.commons.rest.client.security;

public class SimpleCredentials implements Credentials {

	private final String password;
	private final String user;
	
	/**
	 * The arguments come user first, then password.
	 */
	public SimpleCredentials(String user, String password) {
		this.user = user;
		this.password = password;
	  }
	
	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getUser() {
		return user;
	}

}
