package com.valmera.commons.rest.client.exceptions;

import java.text.MessageFormat;

/**
 * Error raised when an entity cannot be found.
 *
 */
public class EntityNotFoundException extends Exception {

    private static final long serialVersionUID = -3063170658741659019L;

    /**
     * @param code code of the searched object
     */
    public EntityNotFoundException(final String code) {
        // MessageFormat prints a null code as the text "null".
        super(MessageFormat.format("Could not find entity with code {0}", code)); //$NON-NLS-1$
    }

}
