package com.valmera.commons.rest.client.model;

/**
 * The technical framework of the server.
 */
public class Framework {

}
