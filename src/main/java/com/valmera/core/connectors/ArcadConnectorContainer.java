package com.valmera.core.connectors;

import com.valmera.core.connection.ArcadConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the connectors that work on a connection, one of each kind. The
 * default container works on the default connection, whichever it is at the
 * time.
 */
public class ArcadConnectorContainer {

	private static final ArcadConnectorContainer DEFAULT = new ArcadConnectorContainer(null);

	private final ArcadConnection connection;
	private final Map<Class<?>, ArcadConnector> connectors = new HashMap<Class<?>, ArcadConnector>();

	/**
	 * @param connection the connection, or null for the default connection.
	 */
	public ArcadConnectorContainer(ArcadConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return the container of the default connection.
	 */
	public static ArcadConnectorContainer getDefault() {
		return DEFAULT;
	}

	/**
	 * @return the connection of this container; for the default container, the
	 *         default connection (may be null).
	 */
	public ArcadConnection getConnection() {
		return connection != null ? connection : ArcadConnection.getDefault();
	}

	/**
	 * @param type a kind of connector, with a public no-argument constructor.
	 * @return the connector of this kind of this container, made at the first
	 *         call.
	 */
	public synchronized <T extends ArcadConnector> T getConnector(Class<T> type) {
		ArcadConnector connector = connectors.get(type);
		if (connector == null) {
			try {
				connector = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("Cannot create the connector " + type.getName(), e); //$NON-NLS-1$
			}
			connector.setParent(this);
			connectors.put(type, connector);
		}
		return type.cast(connector);
	}

	/**
	 * @return the misc connector of the default container.
	 */
	public static MiscConnector getMiscConnector() {
		return getDefault().getConnector(MiscConnector.class);
	}

	/**
	 * @return the application connector of the default container.
	 */
	public static ApplicationConnector getApplicationConnector() {
		return getDefault().getConnector(ApplicationConnector.class);
	}

	/**
	 * @return the macro connector of the default container.
	 */
	public static MacroConnector getMacroConnector() {
		return getDefault().getConnector(MacroConnector.class);
	}
}
