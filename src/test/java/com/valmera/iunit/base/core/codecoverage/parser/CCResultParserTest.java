/*
 * Feeds coverage result archives to CCResultParser and CCReportLogger and checks the figures per
 * file and per flow point, the merging of several archives, the SonarQube coverage export, and how
 * unreadable archives are recorded. The sample archives come from the codecoverage test resources;
 * the failure cases write small archives on the fly with zip. Coverage figures are whole
 * percentages of covered over total lines.
 */
package com.valmera.iunit.base.core.codecoverage.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The coverage report: a result file read through the results factory into report figures.
 */
public class CCResultParserTest
{
	public static String resource(String name) throws Exception
	{
		// Paths.get on the resource URI needs the resources to lie in the file system; a resource
		// packed in a jar would fail here.
		return Paths.get(CCResultParserTest.class.getResource("/codecoverage/" + name).toURI()).toString();
	}

	@Test
	void reportGivesTheFiguresOfTheResultFile() throws Exception
	{
		CCResultParser parser = CCResultParser.parseResultFile(new String[] { resource("sample.cczip") });

		assertNotNull(parser.getName());
		assertTrue(parser.getId() > 0);
		assertEquals("ABC", parser.getEngine());
		assertEquals("LINE", parser.getType());
		assertEquals(1, parser.getResultFiles().size());
		ResultFile file = parser.getResultFiles().get(0);
		assertEquals("QRPGLESRC/MYPGM.RPGLE", file.getName());
		assertEquals(8, file.getTotal());
		assertEquals(3, file.getCovered());
		assertEquals(5, file.getUncovered());
		// 3 of 8 lines is 37.5%, and the expected 37 shows the fraction is dropped.
		assertEquals(37, file.getCoverage());
		assertArrayEquals(new Integer[] { 10, 11, 15 }, file.getHitLines());
		assertEquals(2, file.getFlowPoints().size());
		FlowPoint main = file.getFlowPoints().get(0);
		assertEquals("MAIN", main.getName());
		assertEquals(5, main.getTotal());
		assertEquals(3, main.getCovered());
		// 3 of 5 lines gives 60.
		assertEquals(60, main.getCoverage());
		FlowPoint subr = file.getFlowPointByName("SUBR1");
		assertEquals(3, subr.getTotal());
		assertEquals(0, subr.getCovered());
		// SUBR1 holds the remaining three lines, with no hit line at all.
		assertArrayEquals(new Integer[0], subr.getHitLines());
	}

	@Test
	void twoResultsOfOneFileMergeTheirHits() throws Exception
	{
		// Both archives describe the same source file, so their hits merge into one ResultFile.
		CCResultParser parser = CCResultParser.parseResultFile(new String[] { resource("sample.cczip"), resource("sample2.cczip") });

		assertEquals(1, parser.getResultFiles().size());
		ResultFile file = parser.getResultFiles().get(0);
		// The total stays 8: lines seen in both archives count once.
		assertEquals(8, file.getTotal());
		assertArrayEquals(new Integer[] { 10, 11, 15, 30, 31, 32 }, file.getHitLines());
		// 6 of 8 lines gives 75; the second archive covers all three SUBR1 lines, hence 100 for
		// that flow point.
		assertEquals(75, file.getCoverage());
		assertEquals(100, file.getFlowPointByName("SUBR1").getCoverage());
	}

	@Test
	void sonarQubeExportHoldsTheResultsLines(@TempDir Path dir) throws Exception
	{
		String sonar = dir.resolve("sonar.xml").toString();
		CCResultParser.parseResultFile(new String[] { resource("sample.cczip") }, sonar, true);

		assertEquals("coverage1 QRPGLESRC/MYPGM.RPGLE 10+ 11+ 12- 13- 15+ 30- 31- 32-", readSonarQubeFile(sonar));
	}

	@Test
	void listFormLogsTheCombinedReportAndExportsIt(@TempDir Path dir) throws Exception
	{
		String sonar = dir.resolve("sonar.xml").toString();
		CCReportLogger.logCodeCoverageReport(List.of(resource("sample.cczip"), resource("sample2.cczip")), sonar);

		// The report is expected as one line for the file followed by one line per flow point.
		assertEquals(List.of("QRPGLESRC/MYPGM.RPGLE: 8 lines, 6 covered, 2 not covered, 75% coverage",
				"MAIN: 5 lines, 3 covered, 2 not covered, 60% coverage", "SUBR1: 3 lines, 3 covered, 0 not covered, 100% coverage"),
				CCReportLogger.getCodeCovList());
		assertEquals("coverage1 QRPGLESRC/MYPGM.RPGLE 10+ 11+ 12- 13- 15+ 30+ 31+ 32+", readSonarQubeFile(sonar));
	}

	/**
	 * In this form nothing can be downloaded without a server, and null comes back in place of a
	 * report path.
	 */
	@Test
	void failedDownloadGivesNoReportPath()
	{
		// No IBM i is connected here, so the download fails.
		assertNull(CCReportLogger.logCodeCoverageReport("/home/cc/T1.cczip", null, null, false, RepositoryConnector.getInstance()));
	}

	@Test
	void unreadableResultsAreRecordedAndGiveNoFiles(@TempDir Path dir) throws Exception
	{
		// An archive with only a source entry and no ccdata entry is expected to give an error
		// message naming the archive.
		String noData = zip(dir.resolve("nodata.cczip"), "src/A.RPGLE", "dsply 1;");
		CCAbstractException noInput = parseAndGetRecorded(noData).getExceptions()[0];
		assertEquals("ACRRDG7216E: " + noData, noInput.getMessage());

		// The ccdata entry is cut off mid-element, so it cannot be parsed, and the import error
		// carries the archive's path.
		String corrupt = zip(dir.resolve("corrupt.cczip"), "ccdata", "<LLC><lineLevelCoverageClass");
		CCAbstractException badData = parseAndGetRecorded(corrupt).getExceptions()[0];
		assertEquals(corrupt, ((CCImportException) badData).getPath());
	}

	/**
	 * Parse a result file that cannot be read, check that the parser has no files and return the
	 * exception it recorded.
	 */
	private static CCResultException parseAndGetRecorded(String path)
	{
		// Counting from the current size keeps messages of earlier tests out of the check.
		int before = MessageManager.getMessagesList().size();
		CCResultParser parser = CCResultParser.parseResultFile(new String[] { path });

		// An unreadable archive leaves the file list null, not empty.
		assertNull(parser.getResultFiles());
		List<Message> messages = MessageManager.getMessagesList();
		assertEquals(before + 1, messages.size());
		assertTrue(messages.get(before).getText().contains(path), messages.get(before).getText());
		// The parser records one message whose first exception wraps the single failures; there is
		// one failure per bad archive here.
		CCResultException recorded = (CCResultException) messages.get(before).getExceptions().get(0);
		assertEquals(1, recorded.getExceptions().length);
		return recorded;
	}

	/**
	 * Read a SonarQube coverage file as its root and version, then each file's path and lines, a
	 * line followed by + when covered and - when not.
	 */
	private static String readSonarQubeFile(String path) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		// The version is appended with no space, so root coverage with version 1 reads
		// "coverage1".
		StringBuilder sb = new StringBuilder(root.getTagName() + root.getAttribute("version"));
		NodeList files = root.getElementsByTagName("file");
		for (int i = 0; i < files.getLength(); i++)
		{
			sb.append(' ').append(((Element) files.item(i)).getAttribute("path"));
			// getElementsByTagName searches all descendants of the file element, in document
			// order.
			NodeList lines = ((Element) files.item(i)).getElementsByTagName("lineToCover");
			for (int j = 0; j < lines.getLength(); j++)
			{
				Element line = (Element) lines.item(j);
				// Any covered value other than "true", a missing attribute included, gives -.
				sb.append(' ').append(line.getAttribute("lineNumber")).append("true".equals(line.getAttribute("covered")) ? '+' : '-');
			}
		}
		return sb.toString();
	}

	/**
	 * Write a zip file from entry names and contents given in pairs.
	 */
	public static String zip(Path path, String... entries) throws IOException
	{
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path.toFile())))
		{
			// Entries come in name and content pairs; an odd count throws on entries[i + 1].
			for (int i = 0; i < entries.length; i += 2)
			{
				// putNextEntry closes the previous entry and closing the stream finishes the
				// archive, so no closeEntry call is needed.
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return path.toString();
	}
}
