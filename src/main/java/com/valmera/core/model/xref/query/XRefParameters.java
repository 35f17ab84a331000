package com.valmera.core.model.xref.query;

import com.valmera.core.collections.CoreCollection;

/**
 * The optional parameters of an xref query, sent to its host API program.
 */
public class XRefParameters extends CoreCollection {

	private static final long serialVersionUID = 1L;

	private transient AbstractXRefQuery parentQuery;

	/**
	 * @return the query these parameters belong to, or null.
	 */
	public AbstractXRefQuery getParentQuery() {
		return parentQuery;
	}

	public void setParentQuery(AbstractXRefQuery parentQuery) {
		this.parentQuery = parentQuery;
	}

	/**
	 * @param name the name of a parameter.
	 * @return the position of the parameter of this name, or -1.
	 */
	public int findByKey(String name) {
		for (int i = 0; i < count(); i++) {
			if (((XRefParameter) items(i)).getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
