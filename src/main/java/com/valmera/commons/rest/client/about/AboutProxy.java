package com.valmera.commons.rest.client.about;

import com.valmera.commons.rest.client.model.About;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Proxy REST permettant de récupérer les informations "about" depuis le serveur.<br>
 *
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface AboutProxy {

    /**
     * Récupère les informations "about" du serveur
     * (GET)
     * @return objet {@link com.valmera.commons.rest.client.model.About.AboutRoot}
     */
    @GET
    @Path("/about")
    About.AboutRoot getAbout();

}
