package com.valmera.commons.rest.client.model;

import java.util.HashMap;

/**
 * Configuration of a bundle: its properties by name.
 */
public class Config extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

}
