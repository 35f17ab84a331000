/*
 * Drives a code coverage collection as a debug engine would, without one. startHost sets up an
 * OSGi runtime and an extension registry once for the class. Each test builds a DebugEngine behind
 * a proxy debug target, starts the collection through CCData and a CCProcessEventListener, and
 * feeds that listener hand-built engine replies. Ending the process makes the collection write its
 * result and raise an end or error event, which completes fEnd; the written result is then read
 * back through CCResultParser.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEvent;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepGetViews;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoint;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.OffsetDataInputStream;
import com.valmera.iunit.base.core.codecoverage.parser.CCResultParser;
import com.valmera.iunit.base.core.codecoverage.parser.FlowPoint;
import com.valmera.iunit.base.core.codecoverage.parser.ResultFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * A live collection: the engine reports a module, its part, the executable and hit lines and two
 * flow points; when the program ends the collection writes a compiled result, which the coverage
 * report reads back.
 */
class LiveCollectionTest
{
	private static final String PLUGIN = "com.ibm.debug.pdt.codecoverage.core"; //$NON-NLS-1$

	private static Framework fFramework;

	/**
	 * What the host IDE gives the plug-in: an OSGi runtime holding the plug-in's bundle, and the
	 * extension points that the plug-in declares.
	 */
	@BeforeAll
	static void startHost(@TempDir Path storage) throws Exception
	{
		// The framework keeps its state in the JUnit temporary directory, which is deleted after
		// the class.
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
		fFramework = new EquinoxFactory().newFramework(config);
		fFramework.start();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, PLUGIN);
		manifest.getMainAttributes().putValue(Constants.BUNDLE_VERSION, "9.1.0");
		ByteArrayOutputStream bundle = new ByteArrayOutputStream();
		// The bundle jar holds only its manifest, so the runtime gets a bundle with the plug-in's
		// symbolic name and version but no classes.
		new JarOutputStream(bundle, manifest).close();
		fFramework.getBundleContext().installBundle(PLUGIN, new ByteArrayInputStream(bundle.toByteArray())).start();
		InternalPlatform.getDefault().start(fFramework.getBundleContext());

		// A registry is built only when none exists; the same token goes to createRegistry and
		// addContribution, as the registry accepts contributions only under the token it was
		// created with.
		if (RegistryFactory.getRegistry() == null)
		{
			Object token = new Object();
			IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
			// Only the two extension points are declared, with no extensions, so they exist but
			// hold nothing.
			String pluginXml = "<plugin><extension-point id=\"codeCoverageModuleFilter\" name=\"filters\"/>"
					+ "<extension-point id=\"codeCoverageLanguageParsers\" name=\"parsers\"/></plugin>";
			registry.addContribution(new ByteArrayInputStream(pluginXml.getBytes(StandardCharsets.UTF_8)),
					ContributorFactorySimple.createContributor(PLUGIN), false, null, null, token);
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		}
	}

	@AfterAll
	static void stopHost() throws Exception
	{
		// Stops in the reverse of the start order: the platform first, then the framework, waiting
		// at most 30 seconds for it.
		InternalPlatform.getDefault().stop(fFramework.getBundleContext());
		fFramework.stop();
		fFramework.waitForStop(30000);
	}

	/**
	 * Engine data as the engine sends it: a fixed part, then the string its offset points at.
	 */
	private static byte[] reply(int[] fixed, byte type, String string) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The offset written after the fixed values points just past them, at the string's length.
		// For lines, three values and no type give 0 + 4 * (3 + 2) = 20 bytes: three ints, the
		// offset and the zero. A flow point adds the type byte and three padding bytes, so 4 + 20
		// = 24.
		int fixedLength = (type >= 0 ? 4 : 0) + 4 * (fixed.length + 2);
		if (type >= 0)
		{
			out.writeByte(type);
			out.write(new byte[3]);
		}
		for (int value : fixed)
		{
			out.writeInt(value);
		}
		out.writeInt(fixedLength);
		out.writeInt(0);
		byte[] text = string.getBytes(StandardCharsets.UTF_8);
		out.writeShort(text.length);
		out.write(text);
		return bytes.toByteArray();
	}

	private static EStdNumberList lines(String lines, EPDC_EngineSession session) throws Exception
	{
		byte[] buffer = reply(new int[] { 2, 1, 7 }, (byte) -1, lines);
		return new EStdNumberList(buffer, new OffsetDataInputStream(buffer, 0), session);
	}

	private static EStdFlowPoint flowPoint(byte type, int id, int firstLine, int lastLine, String name, EPDC_EngineSession session)
			throws Exception
	{
		byte[] buffer = reply(new int[] { id, firstLine, lastLine }, type, name);
		return new EStdFlowPoint(buffer, new OffsetDataInputStream(buffer, 0), session);
	}

	private DebugEngine fEngine;

	/**
	 * Completed by whichever comes first, a collection end or an error event; each test casts it
	 * to the kind it expects, so the other kind fails the cast, and get gives up after 30 seconds
	 * if neither comes.
	 */
	private final CompletableFuture<CCEvent> fEnd = new CompletableFuture<CCEvent>();

	private final ICCListener fListener = new ICCListener()
	{
		public void collectionStart(CCEventCollectionStart event)
		{
		}

		public void collectionEnd(CCEventCollectionEnd event)
		{
			fEnd.complete(event);
		}

		public void reportEnd(CCEventReportEnd event)
		{
		}

		public void error(CCEventError event)
		{
			fEnd.complete(event);
		}

		public void complete(CCEventComplete event)
		{
		}
	};

	/**
	 * Start a collection as the launch does: options, the engine's session and views, and the
	 * listener the engine sends its events to.
	 */
	private CCProcessEventListener start(EPDC_EngineSession session, String... options) throws Exception
	{
		fEngine = new DebugEngine("ABC", session, new ERepGetViews("Source", (short) 2, session),
				new ERepGetViews("Listing", (short) 5, session));
		// Every call on this proxy target returns the engine, whatever the method.
		IPDTDebugTarget target = (IPDTDebugTarget) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPDTDebugTarget.class }, (proxy, method, args) -> fEngine);
		// The listener goes on the singleton manager, so removeListener must take it off after
		// each test.
		CCEventManager.getInstance().add(fListener);
		// The options are parsed and validated before CCData is built from them; the data then
		// gets the target and the engine, and initTimer runs last.
		CCParams params = CCParams.parse(options, true, true);
		params.validate(true);
		CCData data = new CCData(params);
		data.setDebugTarget(target);
		data.initialize(fEngine);
		data.initTimer();
		return new CCProcessEventListener(data);
	}

	/** An IBM i engine session with enhanced code coverage. */
	private static EPDC_EngineSession enhancedISeriesSession()
	{
		return new EPDC_EngineSession()
		{
			@Override
			public boolean isiSeriesEngine()
			{
				return true;
			}

			@Override
			public boolean supportsEnhancedCC()
			{
				return true;
			}
		};
	}

	/** The engine reports module MYPGM, whose part has the source file 7, MYPGM.RPGLE. */
	private void addModuleWithSourceFile(CCProcessEventListener listener) throws Exception
	{
		Module module = new Module(1, "MYPGM", true);
		listener.moduleAdded(new ModuleAddedEvent(module));
		Part part = new Part(2, "MYPGM", new Language(3), true, fEngine);
		new ViewFile(part, new View(part, fEngine.getSourceViewInformation()), 7, "QRPGLESRC/MYPGM.RPGLE", "MYPGM.RPGLE");
		// The part is filed under the module item looked up by the module's id, after moduleAdded
		// has reported that module.
		listener.fData.addPartItem(part, listener.fData.getModuleItem(module.getId()));
	}

	@AfterEach
	void removeListener()
	{
		CCEventManager.getInstance().remove(fListener);
	}

	@Test
	void collectionOfTwoFlowPointsWritesAResultTheReportReads(@TempDir Path output) throws Exception
	{
		EPDC_EngineSession session = enhancedISeriesSession();
		CCProcessEventListener listener = start(session, "-output=" + output, "-Ioutputdir", "-Isuppresstimestamps", "-testid=T1",
				"-tag=demo", "MYPGM");

		addModuleWithSourceFile(listener);
		// Executable lines, flow points, hit lines and hit flow points all come in before
		// processEnded, which is what makes the result be written.
		listener.addExecutableLines(new EStdNumberList[] { lines("#10+1112#30+11", session) });
		listener.addFlowPoints(new EStdFlowPoints[] { new EStdFlowPoints(2, 7, new EStdFlowPoint[] {
				flowPoint((byte) 1, 21, 10, 15, "MAIN", session), flowPoint((byte) 2, 22, 30, 0, "SUBR1", session) }) });
		listener.addHitLines(new EStdNumberList[] { lines("#10+1#15", session) });
		listener.addFlowPointsHit(new EStdFlowPointsHit[] { new EStdFlowPointsHit(new int[] { 21 }) });
		listener.processEnded(new ProcessEndedEvent(fEngine.getProcess()));

		File[] files = ((CCEventCollectionEnd) fEnd.get(30, TimeUnit.SECONDS)).getResultFiles();
		// The result is named after the program, MYPGM.clcoveragedata, directly in the output
		// directory.
		assertEquals(output.resolve("MYPGM.clcoveragedata").toFile(), files[0]);
		assertTrue(fEngine.isProgramTerminating());
		CCResultParser report = CCResultParser.parseResultFile(new String[] { output.toString() });
		assertEquals("ABC", report.getEngine());
		assertEquals("LINE", report.getType());
		assertEquals(1, report.getResultFiles().size());
		ResultFile file = report.getResultFiles().get(0);
		assertEquals("MYPGM.RPGLE", file.getName());
		// The file counts 8 executable lines, with 10, 11 and 15 hit.
		assertEquals(8, file.getTotal());
		assertArrayEquals(new Integer[] { 10, 11, 15 }, file.getHitLines());
		FlowPoint main = file.getFlowPointByName("MAIN()");
		assertEquals(5, main.getTotal());
		assertEquals(3, main.getCovered());
		FlowPoint subr = file.getFlowPointByName("SUBR1()");
		assertEquals(3, subr.getTotal());
		assertEquals(0, subr.getCovered());
	}

	@Test
	void fileWithoutHitLinesIsReportedUncovered(@TempDir Path output) throws Exception
	{
		EPDC_EngineSession session = enhancedISeriesSession();
		CCProcessEventListener listener = start(session, "-output=" + output, "-Ioutputdir", "MYPGM");

		addModuleWithSourceFile(listener);
		listener.addExecutableLines(new EStdNumberList[] { lines("#10+1112", session) });
		listener.addFlowPoints(new EStdFlowPoints[] { new EStdFlowPoints(2, 7, new EStdFlowPoint[] { flowPoint((byte) 1, 21, 10, 15, "MAIN", session) }) });
		listener.addHitLines(new EStdNumberList[] { lines("", session) });
		listener.processEnded(new ProcessEndedEvent(fEngine.getProcess()));

		File[] files = ((CCEventCollectionEnd) fEnd.get(30, TimeUnit.SECONDS)).getResultFiles();
		ResultFile file = CCResultParser.parseResultFile(new String[] { files[0].toString() }).getResultFiles().get(0);
		// With only this executable list the file counts 5 lines, none covered, since the hit list
		// is empty.
		assertEquals(5, file.getTotal());
		assertEquals(0, file.getCovered());
	}

	@Test
	void endWithoutDataReportsItAndKeepsTheForcedOutputDirectory(@TempDir Path output) throws Exception
	{
		// A result left from an earlier run, to show that the collection doesn't empty the forced
		// output directory.
		Files.writeString(output.resolve("earlier.cczip"), "earlier result");
		// A plain session, without the IBM i and enhanced coverage overrides, and no module or
		// lines are reported.
		CCProcessEventListener listener = start(new EPDC_EngineSession(), "-output=" + output, "-Ioutputdir", "MYPGM");

		listener.processEnded(new ProcessEndedEvent(fEngine.getProcess()));

		// With no data the collection ends with an error event carrying CRRDG7033 rather than a
		// collection end.
		assertEquals(Messages.CRRDG7033, ((CCEventError) fEnd.get(30, TimeUnit.SECONDS)).getMessage());
		assertTrue(Files.exists(output.resolve("earlier.cczip")));
	}
}
