package com.valmera.iunit.base.core.ui.project;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IPackageFragment;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import com.valmera.iunit.base.core.model.IUnitBoundObject;
import com.valmera.iunit.base.core.model.IUnitBoundObjects;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitProcedure;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestSuite;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.rdi.core.Activator;

/**
 * The host's part, in place of the IDE that loads the plug-in: an embedded Equinox framework with
 * its workspace in a given folder, the Eclipse platform bundles, and the plug-in installed as the
 * IDE installs it (its classes and plugin.xml, its libraries on its Bundle-ClassPath, its activator
 * started by the framework). Then, through the plug-in's bundle, the steps of the IDE's wizard and
 * editor ({@link Wizard}): a test project, a package, a test case with its class and two parameter
 * sets, and a suite of it.
 * <p>
 * Usage: IUnitWorkspaceExample workspaceFolder restServerUrl user password [testCaseName]
 */
public class IUnitWorkspaceExample implements AutoCloseable {

	/** The platform bundles the plug-in runs on, started in this order. */
	static final String[] PLATFORM = { "org.apache.felix.scr", "org.osgi.util.function", "org.osgi.util.promise",
			"org.osgi.service.component", "org.osgi.service.prefs", "com.sun.jna", "com.sun.jna.platform", "org.eclipse.equinox.common",
			"org.eclipse.core.jobs", "org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.contenttype",
			"org.eclipse.equinox.app", "org.eclipse.core.runtime", "org.eclipse.core.expressions", "org.eclipse.core.filesystem",
			"org.eclipse.core.resources", "org.eclipse.core.variables", "org.eclipse.core.commands", "org.eclipse.text",
			"org.eclipse.debug.core", "org.eclipse.jdt.core.compiler.batch", "org.eclipse.jdt.core", "org.eclipse.jdt.debug",
			"org.eclipse.jdt.launching" };
	/** The platform bundles the plug-in's code imports. */
	static final String REQUIRED = "org.eclipse.core.runtime,org.eclipse.core.resources,org.eclipse.core.commands,org.eclipse.text,"
			+ "org.eclipse.debug.core,org.eclipse.jdt.core,org.eclipse.jdt.launching";
	/** The jars that createProject copies from the plug-in's folder into a project's lib, and a class of each. */
	static final Map<String, String> PROJECT_JARS = Map.of("junit.jar", "org/junit/runner/JUnitCore.class", "org.hamcrest.core.jar",
			"org/hamcrest/CoreMatchers.class", "java-json.jar", "org/json/JSONObject.class", "jsonassert-1.5.0.jar",
			"org/skyscreamer/jsonassert/JSONAssert.class");

	private final Framework framework;
	private final Bundle plugin;

	public static void main(String[] args) throws Exception {
		String testCaseName = args.length > 4 ? args[4] : "ADDNUM";
		try (IUnitWorkspaceExample host = new IUnitWorkspaceExample(Path.of(args[0]))) {
			System.out.println("Plug-in started by the framework: " + host.isPluginStarted());
			Path project = host.makeProject("CALC", args[1], args[2], args[3], testCaseName);
			System.out.println("Project " + project);
			try (Stream<Path> files = Files.walk(project)) {
				files.filter(Files::isRegularFile).map(project::relativize).map(Path::toString).sorted()
						.forEach(name -> System.out.println("  " + name));
			}
		}
	}

	/**
	 * Starts the framework with its workspace in the folder, the platform and the plug-in.
	 */
	public IUnitWorkspaceExample(Path folder) throws Exception {
		Map<String, Path> bundles = new HashMap<String, Path>();
		Set<Path> libraries = new LinkedHashSet<Path>();
		Path frameworkJar = location("org/osgi/framework/launch/Framework.class");
		Enumeration<URL> manifests = IUnitWorkspaceExample.class.getClassLoader().getResources(JarFile.MANIFEST_NAME);
		while (manifests.hasMoreElements()) {
			URL manifest = manifests.nextElement();
			if (!"jar".equals(manifest.getProtocol())) {
				continue;
			}
			Path jar = location(manifest, JarFile.MANIFEST_NAME);
			try (InputStream in = manifest.openStream()) {
				String name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
				name = name == null ? "" : name.split(";")[0].trim();
				if (List.of(PLATFORM).contains(name)) {
					bundles.put(name, jar);
				} else if (!jar.equals(frameworkJar)) {
					libraries.add(jar);
				}
			}
		}

		Map<String, String> configuration = new HashMap<String, String>();
		configuration.put(Constants.FRAMEWORK_STORAGE, folder.resolve("configuration").toString());
		configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		configuration.put("osgi.instance.area", folder.resolve("workspace").toUri().toString());
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(configuration);
		framework.start();
		List<Bundle> platform = new ArrayList<Bundle>();
		for (String name : PLATFORM) {
			platform.add(framework.getBundleContext().installBundle(bundles.get(name).toUri().toString()));
		}
		for (Bundle bundle : platform) {
			bundle.start();
		}
		Path pluginFolder = pluginFolder(folder.resolve("plugin"), libraries);
		plugin = framework.getBundleContext().installBundle("reference:" + pluginFolder.toUri());
		plugin.start();
	}

	/**
	 * The plug-in's folder as the IDE installs it: the manifest, with the project's classes (and
	 * this example's) and the libraries on the class path, plugin.xml and build_template.xml, and the
	 * jars that a project's lib takes, iunit.utilities.jar being the project's runtime.
	 */
	static Path pluginFolder(Path folder, Set<Path> libraries) throws IOException {
		Path classes = location("plugin.xml");
		Path testClasses = location(IUnitWorkspaceExample.class.getName().replace('.', '/') + ".class");
		Files.createDirectories(folder.resolve("META-INF"));
		Files.copy(classes.resolve("plugin.xml"), folder.resolve("plugin.xml"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(classes.resolve("build_template.xml"), folder.resolve("build_template.xml"), StandardCopyOption.REPLACE_EXISTING);
		for (Map.Entry<String, String> jar : PROJECT_JARS.entrySet()) {
			Files.copy(location(jar.getValue()), folder.resolve(jar.getKey()), StandardCopyOption.REPLACE_EXISTING);
		}
		runtimeJar(classes, libraries, folder.resolve("iunit.utilities.jar"));

		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		attributes.putValue(Constants.BUNDLE_SYMBOLICNAME, Activator.PLUGIN_ID + ";singleton:=true");
		attributes.putValue(Constants.BUNDLE_VERSION, "1.0.0");
		attributes.putValue(Constants.BUNDLE_ACTIVATOR, Activator.class.getName());
		attributes.putValue(Constants.REQUIRE_BUNDLE, REQUIRED);
		List<Path> classPath = new ArrayList<Path>(List.of(classes, testClasses));
		classPath.addAll(libraries);
		attributes.putValue(Constants.BUNDLE_CLASSPATH, classPath.stream().map(path -> "external:" + path).collect(Collectors.joining(",")));
		try (OutputStream out = Files.newOutputStream(folder.resolve(JarFile.MANIFEST_NAME))) {
			manifest.write(out);
		}
		return folder;
	}

	/**
	 * The project's classes in a jar whose manifest names the libraries they use.
	 */
	private static void runtimeJar(Path classes, Set<Path> libraries, Path jar) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH,
				libraries.stream().map(path -> path.toUri().toString()).collect(Collectors.joining(" ")));
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest); Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, out);
				out.closeEntry();
			}
		}
	}

	/**
	 * @return the jar or folder that holds a resource, found by its name
	 */
	private static Path location(String name) {
		return location(IUnitWorkspaceExample.class.getResource("/" + name), name);
	}

	private static Path location(URL resource, String name) {
		String url = resource.toString();
		if (url.startsWith("jar:")) {
			return Path.of(URI.create(url.substring(4, url.indexOf("!/"))));
		}
		return Path.of(URI.create(url.substring(0, url.length() - name.length())));
	}

	/**
	 * Runs the wizard's and editor's steps through the plug-in's bundle.
	 * @return the folder of the project made
	 */
	public Path makeProject(String name, String url, String user, String password, String testCaseName) throws Exception {
		try {
			Object location = plugin.loadClass(Wizard.class.getName()).getMethod("makeProject", String.class, String.class, String.class,
					String.class, String.class).invoke(null, name, url, user, password, testCaseName);
			return Path.of((String) location);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	/**
	 * @return whether the plug-in's activator, loaded through its bundle, has been started
	 */
	public boolean isPluginStarted() throws Exception {
		return plugin.loadClass(Activator.class.getName()).getMethod("getDefault").invoke(null) != null;
	}

	@Override
	public void close() throws Exception {
		framework.stop();
		framework.waitForStop(30000);
	}

	/**
	 * The steps of the IDE's wizard and editor, loaded through the plug-in's bundle.
	 */
	public static class Wizard {

		public static String makeProject(String name, String url, String user, String password, String testCaseName) {
			// The repository as the wizard lists it, with the REST server's settings entered.
			Repository repository = new Repository("CALCREPO", "Calculator tests", "*SYSBAS");
			repository.setLinkedVersion("*NONE");
			repository.setServerURL(url);
			repository.setServerUsrName(user);
			repository.setServerUsrPassword(password);
			URL bundleURL = FrameworkUtil.getBundle(Wizard.class).getEntry("/");
			IUnitProject project = new IUnitProject();
			project.checkProjectExistenceAndCreate(name, repository, ResourcesPlugin.getWorkspace(), bundleURL);
			project.createPackage("calc");

			// The test case as the editor fills it from the repository's program and procedure.
			IUnitTestCase testCase = new IUnitTestCase(repository);
			testCase.setName(testCaseName);
			IUnitObject object = new IUnitObject(repository, 1, "CALC", "Calculator", "RPGLE", "*SRVPGM");
			object.setObjectLibrary("TESTLIB");
			IUnitBoundObjects modules = new IUnitBoundObjects(repository, object);
			modules.add(new IUnitBoundObject(repository, "CALC", "RPGLE", "TESTLIB", "QRPGLESRC", "CALC"));
			object.setBoundObjects(modules);
			testCase.setParentObject(object);
			IUnitProcedure procedure = new IUnitProcedure(1, object, "ADDNUM");
			testCase.setParentProcedure(procedure);
			procedure.getParameters().add(parameter(procedure, 1, "NUM1"));
			procedure.getParameters().add(parameter(procedure, 2, "NUM2"));
			IUnitTestClass testClass = new IUnitTestClass(testCase, project);
			testClass.createIUnitTestCaseClass();

			// Two parameter sets: the first expects its input back, the second a NUM2 of 8.
			addParameterSet(testCase, "{\"NUM1\":5,\"NUM2\":7}");
			addParameterSet(testCase, "{\"NUM1\":5,\"NUM2\":8}");
			testClass.createMultipleExpResult(testCase);

			IUnitTestSuite suite = new IUnitTestSuite(repository);
			suite.setName("S1");
			suite.getTestCases().add(testCase);
			IPackageFragment selectedPackage = project.getSelectedPackage();
			new IUnitTestSuiteClass(null).createIUnitTestSuiteClass(suite, selectedPackage);
			return project.getProject().getLocation().toOSString();
		}

		private static IUnitParameter parameter(IUnitProcedure procedure, int sequence, String name) {
			IUnitParameter parameter = new IUnitParameter(procedure);
			parameter.setName(name);
			parameter.setParameterSequence(sequence);
			parameter.setNumber(sequence);
			parameter.setParentDataStructureName("");
			parameter.setKeywords("");
			parameter.setSubFieldType("SA");
			parameter.setDataType("P");
			parameter.setDataLength(5);
			parameter.setLikeDSName("");
			parameter.setParamIndex(sequence - 1);
			return parameter;
		}

		private static void addParameterSet(IUnitTestCase testCase, String expected) {
			IUnitResult result = new IUnitResult(testCase);
			result.setConnector(testCase.getParentRepository().getConnector());
			result.setRawInputString("{\"NUM1\":5,\"NUM2\":7}");
			result.setRawOutputString(expected);
			result.setRawCompOutputString("{\"NUM1\":\"*EQ\",\"NUM2\":\"*EQ\"}");
			testCase.getExecutionResults().add(result);
		}
	}
}
