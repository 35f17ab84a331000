package com.valmera.commons.rest.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe représentant la liste des éléments proposés par une réponse serveur.<br>
 * Elle porte les éléments de la liste ainsi que les informations "count", "rank" et "total".
 *
 * @param <T> type des éléments se trouvant dans la liste
 */
public class AFSList<T> {

    /**
     * Attribut internalisant la liste des éléments.
     */
    private List<T> items = new ArrayList<>();

    /**
     * The JSON wrapper whose "list" property holds the actual list, as About.AboutRoot does for
     * About.
     */
    public static final class ListRoot<T> {

        AFSList<T> list;

        public AFSList<T> getList() {
            return list;
        }

        public void setList(AFSList<T> list) {
            this.list = list;
        }
    }

    /**
     * rank and total are held as strings, unlike count; convert them before doing arithmetic.
     */
    private String rank;

    private String total;

    private int count;

    // --- getters et setters ---

    /**
     * @return retourne la valeur "count"
     */
    public int getCount() {
        return this.count;
    }

    /**
     * @return retourne le tableau des éléments se trouvant dans la liste.
     */
    public List<T> getItems() {
        // Returns the live list, not a copy; changes to it alter this object.
        return items;
    }

    /**
     * @param items liste à ajouter
     */
    public void setItems(final List<T> items) {
        // Accepts null, which replaces the default empty list.
        this.items = items;
    }

    /**
     * @return retourne la valeur "rank"
     */
    public String getRank() {
        return this.rank;
    }

    /**
     * @return retourne la valeur "total"
     */
    public String getTotal() {
        return this.total;
    }

    /**
     * @param count nombre à ajouter
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * @param rank nombre à ajouter
     */
    public void setRank(final String rank) {
        this.rank = rank;
    }

    /**
     * @param total nombre à ajouter
     */
    public void setTotal(final String total) {
        this.total = total;
    }

}
