/*
 * JAX-RS interface describing a GET on /config/{bundleId} that returns a Config, where the
 * bundleId argument fills the path template.
 */
package com.valmera.commons.rest.client.config;

import com.valmera.commons.rest.client.model.Config;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * These class-level annotations set JSON as the media type for every method of the interface.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ConfigProxy {

    /**
     * Retourne la configuration d'un bundle.
     * @param bundleId
     * @return objet {@link Config}
     */
    @GET
    @Path("/config/{bundleId}")
    Config getBundleConfig(@PathParam("bundleId") String bundleId);

}
