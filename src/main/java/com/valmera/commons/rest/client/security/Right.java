package com.valmera.commons.rest.client.security;

/**
 * A right granted by a {@link Profile}.
 */
public class Right {

}
