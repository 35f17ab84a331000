package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

import java.util.ArrayList;

/**
 * Literals, with the criteria of the search that reads them.
 */
public class Litterals extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private LitteralSearchParameters searchParameters;

	/**
	 * Replaces the literals.
	 * 
	 * @param literals the new literals, kept as the live list.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setList(ArrayList<Litteral> literals) {
		list = (ArrayList) literals;
	}

	/**
	 * @return the live search criteria.
	 */
	public LitteralSearchParameters getSearchParameters() {
		if (searchParameters == null) {
			searchParameters = new LitteralSearchParameters();
		}
		return searchParameters;
	}
}
