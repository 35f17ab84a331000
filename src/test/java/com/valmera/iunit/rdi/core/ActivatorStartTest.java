package com.valmera.iunit.rdi.core;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The plug-in starts as the host IDE starts it: with the bundle context of an
 * embedded OSGi framework. Also runnable as a main (see {@link #main(String[])}).
 */
public class ActivatorStartTest {

	@Test
	void thePluginStartsAndStops(@TempDir Path storage) throws Exception {
		Activator activator = new Activator();
		Framework framework = startFramework(storage);
		try {
			BundleContext context = framework.getBundleContext();
			activator.start(context);
			assertSame(activator, Activator.getDefault());
			activator.stop(context);
			assertNull(Activator.getDefault());
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
	}

	static Framework startFramework(Path storage) throws Exception {
		Map<String, String> configuration = new HashMap<String, String>();
		configuration.put(Constants.FRAMEWORK_STORAGE, storage.toString());
		configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(configuration);
		framework.init();
		framework.start();
		return framework;
	}

	/**
	 * Starts the plug-in in an embedded framework, prints what it sees, and stops it.
	 */
	public static void main(String[] args) throws Exception {
		Path storage = Files.createTempDirectory("osgi");
		Framework framework = startFramework(storage);
		Activator activator = new Activator();
		activator.start(framework.getBundleContext());
		System.out.println("started: getDefault() is the plug-in: " + (Activator.getDefault() == activator)); //$NON-NLS-1$
		activator.stop(framework.getBundleContext());
		System.out.println("stopped: getDefault() is " + Activator.getDefault()); //$NON-NLS-1$
		framework.stop();
		framework.waitForStop(10000);
	}
}
