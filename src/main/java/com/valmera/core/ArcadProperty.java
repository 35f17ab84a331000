package com.valmera.core;

/**
 * The product settings, read from the Java system properties, each with its
 * default:
 * <ul>
 * <li>{@code com.valmera.connection.timeout}: the sign-on timeout in
 * milliseconds, 30000;</li>
 * <li>{@code com.valmera.connection.keepalive}: whether the JDBC connection is
 * kept alive, true;</li>
 * <li>{@code com.valmera.encoding}: the encoding of source files on the IFS,
 * UTF-8.</li>
 * </ul>
 */
public final class ArcadProperty {

	public static final String CONNECTION_TIMEOUT = "com.valmera.connection.timeout"; //$NON-NLS-1$
	public static final String KEEP_CONNECTION_ALIVE = "com.valmera.connection.keepalive"; //$NON-NLS-1$
	public static final String ENCODING = "com.valmera.encoding"; //$NON-NLS-1$

	private ArcadProperty() {
	}

	/**
	 * @return the sign-on timeout in milliseconds.
	 */
	public static int getConnectionTimeout() {
		return Integer.getInteger(CONNECTION_TIMEOUT, 30000);
	}

	/**
	 * @return "true" or "false", the value of the JDBC "keep alive" property.
	 */
	public static String keepConnectionAlive() {
		return String.valueOf(Boolean.parseBoolean(System.getProperty(KEEP_CONNECTION_ALIVE, "true"))); //$NON-NLS-1$
	}

	/**
	 * @return the name of the encoding of source files on the IFS.
	 */
	public static String getEncoding() {
		return System.getProperty(ENCODING, "UTF-8"); //$NON-NLS-1$
	}
}
