package com.valmera.commons.rest.client;

import com.valmera.commons.rest.client.exceptions.EntityNotFoundException;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.NotFoundException;

/**
 * Interface to ensure that the implementers share the same behavior when a
 * NotFoundException or a ForbiddenException is thrown.
 * 
 * @param <T> The type of entity the getter can retrieve.
 */
public interface EntityByCodeGetter<T> {

    /**
     * Forbidden and not-found responses both become EntityNotFoundException, so callers cannot
     * tell them apart.
     */
    public default T get(String code) throws EntityNotFoundException {
        try {
            return getByCode(code);
        } catch (ForbiddenException | NotFoundException e) {
            // Only the code is kept; the HTTP exception is not attached as a cause.
            throw new EntityNotFoundException(code);
        }
    }

    public T getByCode(String code);
}
