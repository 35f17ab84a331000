/*
 * Holds the server URL and credentials handed to every REST client; both fields are set once in
 * the constructor and never change.
 */
package com.valmera.commons.rest.client;

import com.valmera.commons.rest.client.security.Credentials;
import com.valmera.commons.rest.client.security.SimpleCredentials;

/**
 * Holds useful information to connect to the Redux server.
 */
public class ClientContext {

    /**
     * Preset context for a server on localhost port 5252 with user admin.
     */
    public static final ClientContext DEFAULT = new ClientContext("http://localhost:5252", new SimpleCredentials("admin", "<password>"));

    private final Credentials credentials;
    private final String url;

    public ClientContext(String url, Credentials credentials) {
        this.url = url;
        this.credentials = credentials;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public String getUrl() {
        return url;
    }

}
