package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Literals, with the criteria of the search that reads them.
 */
public class Litterals extends CoreCollection {

	private ArrayList<Litteral> list;
	private LitteralSearchParameters searchParameters;

	public List getList() {
		return list;
	}

	public void setList(ArrayList<Litteral> list) {
		this.list = list;
	}

	public LitteralSearchParameters getSearchParameters() {
		return searchParameters;
	}
}
