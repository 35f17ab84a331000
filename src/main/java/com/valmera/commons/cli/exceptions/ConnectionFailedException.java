package com.valmera.commons.cli.exceptions;

import java.text.MessageFormat;

/**
 * Wraps Exceptions thrown when connecting to the Arcad REST API.
 */
public class ConnectionFailedException extends RuntimeException {

    private static final long serialVersionUID = 5593013824516281971L;

    public ConnectionFailedException(String server, String user, Throwable cause) {
        // {0} is the server and {1} the user; the cause keeps the original error.
        super(MessageFormat.format("Cannot connect to {0} with user {1}; please check the logs to find the cause.", server, user), cause);
    }
}
