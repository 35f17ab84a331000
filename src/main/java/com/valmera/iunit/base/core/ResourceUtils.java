package com.valmera.iunit.base.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The Class ResourceUtils.
 */
public class ResourceUtils {
	/** The resource bundle. */
	protected ResourceBundle resourceBundle;

	/** The resources id. */
	public static final String RESOURCES_ID = "com.valmera.iunit.base.core.resources";

	/** The singleton instance. */
	private static ResourceUtils INSTANCE;

	/** The Properties file */
	private static Properties properties = null;

	/**
	 * Instantiates a new resource utils.
	 */
	private ResourceUtils() {
		super();
		try {
			// A missing bundle leaves resourceBundle null instead of failing construction.
			resourceBundle = ResourceBundle.getBundle(RESOURCES_ID);
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	/**
	 * Gets the resource bundle.
	 * 
	 * @return the resource bundle
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Gets the resource string.
	 * 
	 * @param key the key
	 * @return the resource string
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = ResourceUtils.getInstance().getResourceBundle();
		if (bundle == null) {
			return key;
		}
		try {
			String resource;
			String value = bundle.getString(key);
			// A value starting with "!" is an alias: "!a.b" resolves key a.b recursively, so
			// aliases must not form a cycle.
			if (value.startsWith("!")) {//$NON-NLS-1$
				String newKey = value.substring(1, value.length());
				resource = getResourceString(newKey);
			} else {
				resource = bundle.getString(key);
			}
			return resource;
		} catch (MissingResourceException e) {
			// An unknown key returns the key itself.
			return key;
		}
	}
	
	/**
	 * Gets the property value from resources.properties file
	 * @param key the key used to look for
	 * @return value for the key 
	 */
	public static String getPropertyValue(String key) {
		try {
			// resources.properties next to this class is loaded on first use and cached for later
			// calls.
			if (properties == null) {
				try (InputStream propertiesFile = ResourceUtils.class.getResourceAsStream("resources.properties")) {//$NON-NLS-1$
					if (propertiesFile == null) {
						return key;
					}
					Properties loaded = new Properties();
					loaded.load(propertiesFile);
					properties = loaded;
				}
			}			
			// A missing key returns null here, unlike getResourceString; only a load error returns
			// the key.
			return properties.getProperty(key); 
		} catch (SecurityException | IOException e) {
			return key;
		}
	}

	/**
	 * Gets the single instance of ResourceUtils.
	 * 
	 * @return single instance of ResourceUtils
	 */
	public static ResourceUtils getInstance() {
		// Lazy singleton, created on the first call.
		if (INSTANCE == null) {
			INSTANCE = new ResourceUtils();
		}
		return INSTANCE;
	}

}
