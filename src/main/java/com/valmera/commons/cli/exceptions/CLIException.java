package com.valmera.commons.cli.exceptions;

/**
 * Thrown when the process of a command fails.
 */
public class CLIException extends Exception {

    private static final long serialVersionUID = 1L;

    public CLIException(Throwable cause) {
        super(cause);
    }
}
