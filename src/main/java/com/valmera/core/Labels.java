package com.valmera.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the core library, in the bundle com/valmera/core/labels.properties.
 * A text may hold the markers $1, $2 ... that the parameters replace.
 */
public final class Labels {

	/**
	 * Looks texts up in a bundle and puts the parameters in.
	 */
	public static final class Helper {

		private final ResourceBundle bundle;

		public Helper(ResourceBundle bundle) {
			this.bundle = bundle;
		}

		/**
		 * @param key        the key of a text.
		 * @param parameters the values of $1, $2 ...; with none, the text is
		 *                   returned with its markers.
		 * @return the text, or the key itself when the bundle has no such text.
		 */
		public String resString(String key, Object... parameters) {
			String text;
			try {
				text = bundle.getString(key);
			} catch (MissingResourceException e) {
				return key;
			}
			// From the last parameter down, so that $1 does not replace the start of $10.
			for (int i = parameters.length; i > 0; i--) {
				text = text.replace("$" + i, String.valueOf(parameters[i - 1])); //$NON-NLS-1$
			}
			return text;
		}
	}

	private static final Labels INSTANCE = new Labels();

	private final Helper helper = new Helper(ResourceBundle.getBundle("com.valmera.core.labels")); //$NON-NLS-1$

	private Labels() {
	}

	public static Labels getInstance() {
		return INSTANCE;
	}

	public Helper getHelper() {
		return helper;
	}

	/**
	 * @param key        the key of a text.
	 * @param parameters the values of $1, $2 ...
	 * @return the text.
	 * @see Helper#resString(String, Object...)
	 */
	public static String resString(String key, Object... parameters) {
		return INSTANCE.helper.resString(key, parameters);
	}
}
