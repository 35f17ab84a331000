package com.valmera.core.model.xref;

import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * Gives the source nodes, the level and the call parameters of xref queries.
 */
public interface IXRefQueryAndParameterProvider {

	public AbstractXRefEntities getSourceEntities();

	public XRefQueryLevel getXRefQueryLevel();

	/**
	 * @param index the position of a parameter list, among the queries that
	 *              have call parameters.
	 * @return the call parameters of that query.
	 */
	public XRefParameters parameterListAt(int index);

	public int parameterListCount();

	/**
	 * Runs again what depends on changed call parameters.
	 */
	public void updateCallParameters(XRefParameters parameters);
}
