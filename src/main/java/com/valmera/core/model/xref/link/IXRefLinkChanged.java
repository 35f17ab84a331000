package com.valmera.core.model.xref.link;

/**
 * Told when a link is added to (action 0) or removed from (action 2) an xref
 * graph.
 */
public interface IXRefLinkChanged {

	public void onLinkChanged(AbstractXRefLink link, int action);
}
