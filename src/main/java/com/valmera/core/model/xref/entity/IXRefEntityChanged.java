package com.valmera.core.model.xref.entity;

/**
 * Told when a node is added to (action 0) or removed from (action 2) an xref
 * graph.
 */
public interface IXRefEntityChanged {

	public void onEntityChanged(AbstractXRefEntity entity, int action);
}
