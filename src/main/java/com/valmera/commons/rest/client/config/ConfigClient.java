package com.valmera.commons.rest.client.config;

import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.commons.rest.client.model.Config;

/**
 * Permet de récupérer la configuration d'un bundle précis (normalement le bundle de l'application)
 *
 */
public class ConfigClient extends Client<ConfigProxy> {

    /**
     * @param clientContext {@link ClientContext}
     */
    public ConfigClient(final ClientContext clientContext) {
        super(clientContext, ConfigProxy.class);
    }

    /**
     * @param bundleId Id du bundle configuré
     * @return objet de type {@link Config}
     */
    public Config getBundleConfig(final String bundleId) {
        // The bundle id fills the {bundleId} path segment; unlike About, the response is read
        // directly, without a root wrapper.
        return getResource().getBundleConfig(bundleId);
    }

}
