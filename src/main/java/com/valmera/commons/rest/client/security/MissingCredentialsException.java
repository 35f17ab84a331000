/*
 * Signals a client error whose message is always the fixed text "Missing credentials", with no
 * cause attached.
 */
package com.valmera.commons.rest.client.security;

import com.valmera.commons.rest.client.ClientException;

public class MissingCredentialsException extends ClientException {

	private static final long serialVersionUID = 1L;

	public MissingCredentialsException() {
		super("Missing credentials");
	}
	
}
