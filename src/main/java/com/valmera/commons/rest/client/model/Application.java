package com.valmera.commons.rest.client.model;

/**
 * Name and version of the application hosted by the server.
 */
public class Application {

    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

}
