package com.valmera.core.model.xref.query;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A query of the xref graph: for each of its source nodes, it finds the nodes
 * linked to it and the links that lead to them, at a level of the
 * repository. A concrete query reads them through the xref connector.
 */
public abstract class AbstractXRefQuery {

	private final AbstractXRefEntities sourceEntities = new AbstractXRefEntities();
	private final Map<AbstractXRefEntity, XRefResults> results = new IdentityHashMap<AbstractXRefEntity, XRefResults>();
	protected XRefQueryLevel queryLevel;
	protected XRefParameters callParameters;

	/**
	 * @param queryLevel     the level of the repository the query reads.
	 * @param callParameters its optional parameters, or null when it takes none.
	 */
	protected AbstractXRefQuery(XRefQueryLevel queryLevel, XRefParameters callParameters) {
		super();
		this.queryLevel = queryLevel;
		this.callParameters = callParameters;
		if (callParameters != null) {
			callParameters.setParentQuery(this);
		}
	}

	/**
	 * Finds the nodes linked to a source node.
	 * 
	 * @param sourceEntity the source node.
	 * @param results      the results to fill.
	 * @return true when the query ran.
	 */
	protected abstract boolean execute(AbstractXRefEntity sourceEntity, XRefResults results);

	/**
	 * @return the live source nodes.
	 */
	public AbstractXRefEntities getSourceEntities() {
		return sourceEntities;
	}

	/**
	 * Runs the query for each source node that has no results yet.
	 * 
	 * @param reset whether the results of an earlier run are dropped first.
	 */
	public void executeAll(boolean reset) {
		if (reset) {
			reset();
		}
		for (int i = 0; i < sourceEntities.count(); i++) {
			AbstractXRefEntity source = (AbstractXRefEntity) sourceEntities.items(i);
			if (!results.containsKey(source)) {
				XRefResults found = new XRefResults();
				if (execute(source, found)) {
					results.put(source, found);
				}
			}
		}
	}

	/**
	 * @param sourceEntity a source node.
	 * @return the results found for it; empty before it ran.
	 */
	public XRefResults getResults(AbstractXRefEntity sourceEntity) {
		XRefResults found = results.get(sourceEntity);
		return found == null ? new XRefResults() : found;
	}

	/**
	 * Drops the results.
	 */
	public void reset() {
		results.clear();
	}

	public boolean hasCallParameters() {
		return callParameters != null;
	}

	public XRefParameters getCallParameters() {
		return callParameters;
	}
}
