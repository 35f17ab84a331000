package com.valmera.commons.rest.client.about;

import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.commons.rest.client.model.About;

/**
 * Permet de récupérer les informations de version du socle technique et de l'application hébergée.
 *
 */
public class AboutClient extends Client<AboutProxy> {

    public AboutClient(final ClientContext clientContext) {
        super(clientContext, AboutProxy.class);
    }

    /**
     * @return objet de type {@link About}
     */
    public About getAbout() {
        // The server wraps the result in an AboutRoot, so it is unwrapped here; a null root would
        // throw.
        return getResource().getAbout().getAbout();
    }

}
