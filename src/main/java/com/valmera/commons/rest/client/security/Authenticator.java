/*
 * Sets a Basic Authorization header on each outgoing request from the user and password it was
 * built with.
 */
package com.valmera.commons.rest.client.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.HttpHeaders;

/**
 * Adds the user and password to every request (HTTP Basic authentication).
 */
public class Authenticator implements ClientRequestFilter {

	private final String user;
	private final String password;

	public Authenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	public void filter(ClientRequestContext requestContext) {
		// Credentials are checked per request, not in the constructor.
		if (user == null || password == null) {
			throw new MissingCredentialsException();
		}
		// For user "u" and password "p", "u:p" encodes to "dTpw".
		String token = Base64.getEncoder().encodeToString((user + ':' + password).getBytes(StandardCharsets.UTF_8));
		requestContext.getHeaders().putSingle(HttpHeaders.AUTHORIZATION, "Basic " + token); //$NON-NLS-1$
	}
}
