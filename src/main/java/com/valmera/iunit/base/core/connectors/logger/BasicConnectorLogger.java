/*
 * Logger whose every method ignores its arguments: messages, exceptions and removals by index are
 * dropped without effect, so an out-of-range index or a null argument is accepted silently rather
 * than raising an error.
 */
package com.valmera.iunit.base.core.connectors.logger;

import java.sql.SQLException;

public class BasicConnectorLogger extends AbstractConnectorLogger {

	@Override
	public void addException(Exception anException) {
		// NOP
	}

	@Override
	public void addAndPrintException(SQLException anException) {
		// NOP
	}

	@Override
	public void addMessage(String aMessage, int aMessageLevel, String aName) {
		// NOP
	}

	@Override
	public void addException(Exception anException, int aSeverity) {
		// NOP
	}

	@Override
	public void addAndPrintException(Exception anException) {
		// NOP
	}

	@Override
	public void addErrorMessage(String aId, String aMsg) {
		// NOP
	}

	@Override
	public void removeMessageAt(int aIndex) {
		// NOP
	}

}
