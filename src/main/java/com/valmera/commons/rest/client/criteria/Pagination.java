package com.valmera.commons.rest.client.criteria;

/**
 * Interface de la gestion de la pagination des données.
 *
 */
public interface Pagination {

    /**
     * Première page.
     */
    int FIRST_PAGE = 0;

    /**
     * Pas de limite de page (toutes les pages).
     */
    int UNBOUND = -1;

}
