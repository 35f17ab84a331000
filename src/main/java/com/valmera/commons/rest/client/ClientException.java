package com.valmera.commons.rest.client;

/**
 * Base of the errors raised by the REST clients. Unchecked, so that it can be
 * thrown from the request filters.
 */
public class ClientException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}
}
