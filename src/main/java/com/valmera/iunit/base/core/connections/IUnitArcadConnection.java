package com.valmera.iunit.base.core.connections;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.ConnectionInstance;

/**
 * What the plug-in shows of the product connection in use: the default
 * connection, which IUnitConnection opens.
 */
public final class IUnitArcadConnection {

	private IUnitArcadConnection() {
	}

	/**
	 * @return the system name of the default connection, or null when there is
	 *         none.
	 */
	public static String getServerName() {
		return ArcadConnection.getServerName();
	}

	/**
	 * @return the product instance of the default connection, or null when there
	 *         is none.
	 */
	public static ConnectionInstance getConnectionInstance() {
		return ArcadConnection.getConnectionInstance();
	}
}
