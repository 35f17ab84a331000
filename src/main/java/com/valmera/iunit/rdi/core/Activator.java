package com.valmera.iunit.rdi.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.valmera.iunit.rdi.core";
	/** The plugin's resources metadata */
	public static final String RESOURCES_ID = PLUGIN_ID + ".resources";
	// The shared instance
	private static Activator plugin;
	// Resource bundle.
	protected ResourceBundle resourceBundle;
	private static Properties properties = null;

	/**
	 * The constructor
	 */
	public Activator() {
		super();
		try {
			// A missing bundle is swallowed here, so getResourceBundle() returns null for the rest
			// of the plug-in's life.
			resourceBundle = ResourceBundle.getBundle(RESOURCES_ID);
		} catch (final MissingResourceException x) {
			resourceBundle = null;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not found.
	 */
	public static String getResourceString(final String key) {
		final ResourceBundle bundle = Activator.getDefault().getResourceBundle();
		if (bundle == null) {
			return key;
		}
		try {
			final String value = bundle.getString(key);
			String resource;
			// A value starting with "!" is an alias to another key, followed again until a plain
			// value is found. For example, "a=!b" with "b=Hello" yields "Hello" for "a".
			if (value.startsWith("!")) {
				final String newKey = value.substring(1, value.length());
				resource = Activator.getResourceString(newKey);
			} else {
				resource = bundle.getString(key);
			}
			return resource;
		} catch (final MissingResourceException ex) {
			// An unknown key comes back as the key itself, so callers always get a string.
			return key;
		}
	}

	/**
	 * Returns the value of the given key from the "resources.properties" file, or
	 * 'key' if the file cannot be read.
	 */
	public static String getPropertyValue(final String key) {
		try {
			// Loaded once, on first use, from the file next to this class. Every later call reuses
			// the same Properties.
			if (Activator.properties == null) {
				try (final InputStream stream = Activator.class.getResourceAsStream("resources.properties")) {
					if (stream == null) {
						return key;
					}
					final Properties loaded = new Properties();
					loaded.load(stream);
					Activator.properties = loaded;
				}
			}
			// When the file was read, a key absent from it yields null, not the key.
			return Activator.properties.getProperty(key);
		} catch (SecurityException | IOException e) {
			// Do nothing
		}
		return key;
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		// getDefault() returns null before start() and after stop().
		Activator.plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		Activator.plugin = null;
		super.stop(context);
	}

	/**
	 * @return The shared instance.
	 */
	public static Activator getDefault() {
		return Activator.plugin;
	}

}
