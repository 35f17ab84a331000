package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;

/**
 * The description of an object of the system, as the QUSROBJD API returns it,
 * read through the default connection or its user connection.
 */
public class ObjectDescription {

	private static final String RETURN_LIBRARY = "RETURN_LIBRARY"; //$NON-NLS-1$

	private final com.ibm.as400.access.ObjectDescription description;

	/**
	 * @param library           the library, or *LIBL / *CURLIB.
	 * @param name              the object name.
	 * @param type              the object type, with or without its star
	 *                          (*CMD).
	 * @param useUserConnection whether the user connection reads it.
	 */
	public ObjectDescription(String library, String name, String type, boolean useUserConnection) {
		super();
		String objectType = type.startsWith("*") ? type.substring(1) : type; //$NON-NLS-1$
		description = new com.ibm.as400.access.ObjectDescription(
				useUserConnection ? ArcadConnection.getUserConnection() : ArcadConnection.getAS400(),
				library.trim().toUpperCase(), name.trim().toUpperCase(), objectType.toUpperCase());
	}

	/**
	 * @return the key of the library the object was found in.
	 */
	public static String getReturnLibrary() {
		return RETURN_LIBRARY;
	}

	/**
	 * @param key the key of a field.
	 * @return its value; empty when the object cannot be read (the failure is
	 *         recorded) or the key is unknown.
	 */
	public String getField(String key) {
		try {
			if (RETURN_LIBRARY.equals(key)) {
				return description.getValueAsString(com.ibm.as400.access.ObjectDescription.LIBRARY);
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return ""; //$NON-NLS-1$
	}
}
