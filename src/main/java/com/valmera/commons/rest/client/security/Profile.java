/*
 * Holds a profile read from or written to JSON: a class name, an integer limit and a list of Right
 * entries, each with a plain getter and setter.
 */
package com.valmera.commons.rest.client.security;

import java.util.List;

import javax.json.bind.annotation.JsonbProperty;

public class Profile {
	/**
	 * Maps the JSON key "class", which cannot be a Java field name, onto the field clazz.
	 */
	@JsonbProperty("class")
	private String clazz;
	private int limit;
	private List<Right> rights;
	public String getClazz() {
		return clazz;
	}
	public int getLimit() {
		return limit;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public List<Right> getRights() {
		return rights;
	}
	public void setRights(List<Right> rights) {
		this.rights = rights;
	}
	
}
