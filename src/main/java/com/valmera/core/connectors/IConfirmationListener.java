package com.valmera.core.connectors;

/**
 * Asked by a connector before a long read goes on.
 */
public interface IConfirmationListener {

	/**
	 * @return true to go on, false to stop.
	 */
	public boolean askConfirmation();
}
