/*
 * Base for typed REST clients: getResource builds, once per instance, a Jersey proxy of the API
 * interface T. The proxy targets the context URL, with an Authenticator made from the context
 * credentials and JSON-B and multipart providers registered.
 */
package com.valmera.commons.rest.client;

import com.valmera.commons.rest.client.databind.JsonbContextResolver;
import com.valmera.commons.rest.client.multipart.MultiPartMessageBodyWriter;
import com.valmera.commons.rest.client.security.Authenticator;

import javax.ws.rs.client.WebTarget;

import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.JerseyClientBuilder;
import org.glassfish.jersey.client.proxy.WebResourceFactory;
import org.glassfish.jersey.jsonb.JsonBindingFeature;

/**
 * Base class for REST API clients.
 * 
 * @param <T> The class describing the API for which this client is meant to be.
 */
public abstract class Client<T> {

    private final ClientContext context;
    private T resource;
    private final Class<T> resourceType;
    /**
     * Each Client instance owns its own Jersey client; all targets it creates share it.
     */
    private final javax.ws.rs.client.Client jerseyClient = JerseyClientBuilder.createClient();

    public Client(ClientContext context, Class<T> resourceType) {
        this.context = context;
        this.resourceType = resourceType;
    }

    private Authenticator createAuthenticator() {
        return new Authenticator(context.getCredentials().getUser(), context.getCredentials().getPassword());
    }

    /**
     * Every call builds a new target on this client's shared Jersey client.
     */
    protected WebTarget createWebTarget() {
        return createWebTargetUsingAbsoluteURI(context.getUrl());
    }

    protected WebTarget createWebTarget(String path) {
        return createWebTargetUsingAbsoluteURI(context.getUrl() + path);
    }

    /**
     * HTTP compliance validation is suppressed on every target, and a fresh Authenticator is
     * registered each time.
     */
    private WebTarget createWebTargetUsingAbsoluteURI(String uri) {
        return jerseyClient
                .target(uri)
                .property(ClientProperties.SUPPRESS_HTTP_COMPLIANCE_VALIDATION, true)
                .register(createAuthenticator())
                .register(JsonBindingFeature.class)
                .register(JsonbContextResolver.class)
                .register(MultiPartMessageBodyWriter.class);
    }

    /**
     * The proxy is built on the first call and cached, so later calls reuse the same target.
     */
    protected final T getResource() {
        if (resource == null) {
            resource = WebResourceFactory.newResource(resourceType, createWebTarget());
        }

        return resource;
    }

}
