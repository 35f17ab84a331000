/*
 * Runs the sample mains TestResultTime and TestCompare2 with standard output captured and checks
 * what they print, then compares coverage results directly through CCCompareFactory. The
 * comparison test builds new .cczip results by copying a sample's ccdata and source entries with
 * edits, so that a source change, and a very short file name, can be compared against the original
 * result.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.samples;

import static com.valmera.iunit.base.core.codecoverage.parser.CCResultParserTest.resource;
import static com.valmera.iunit.base.core.codecoverage.parser.CCResultParserTest.zip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareFactory;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase.DIFF_TYPE;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFileWithFlowPoints;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.compare.samples.TestCompare2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sample programs of the results library, run as their users run them, and the comparison
 * that TestCompare2 rests on.
 */
class CoverageSamplesTest
{
	/**
	 * Lets run take a main that throws checked exceptions, which Runnable can't.
	 */
	interface Main
	{
		void run() throws Exception;
	}

	/**
	 * Run a sample's main with an empty line on standard input and return what it printed.
	 */
	private static String run(Main main) throws Exception
	{
		// The real streams are kept and restored in finally, so a failing main doesn't leave later
		// code writing into this buffer.
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try
		{
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			// A sample that reads a line from standard input gets this empty line instead of the
			// console.
			System.setIn(new ByteArrayInputStream("\n".getBytes(StandardCharsets.UTF_8)));
			main.run();
		}
		finally
		{
			System.setOut(out);
			System.setIn(in);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	@Test
	void testResultTimePrintsTheTimingsOfAnImport() throws Exception
	{
		String printed = run(() -> TestResultTime.main(new String[] { resource("sample.cczip") }));

		assertTrue(printed.contains("free memory before"), printed);
		assertTrue(printed.contains("imported in "), printed);
		// No ACRRDG message means the import raised no error.
		assertFalse(printed.contains("ACRRDG"), printed);
	}

	@Test
	void testResultTimeReportsTheImportErrorAndEnds(@TempDir Path dir) throws Exception
	{
		String notAResult = Files.writeString(dir.resolve("notes.txt"), "not a result").toString();

		String printed = run(() -> TestResultTime.main(new String[] { notAResult }));

		// A file that isn't a result gives ACRRDG7216E with its path, and the sample still goes on
		// to its last memory print.
		assertTrue(printed.contains("ACRRDG7216E: " + notAResult), printed);
		assertTrue(printed.contains("free memory after"), printed);
	}

	@Test
	void testCompare2ListsTheComparedFile() throws Exception
	{
		String printed = run(() -> TestCompare2.main(new String[] { "", resource("sample.cczip"), resource("sample2.cczip") }));

		// Only the compared file's name and the closing line are printed, each ended by the
		// platform's line separator.
		assertEquals("MYPGM" + System.lineSeparator() + "after compare" + System.lineSeparator(), printed);
	}

	@Test
	void compareMarksSourceChangesAndCoverageDifference(@TempDir Path dir) throws Exception
	{
		ICCResult previous = CCResultsFactory.getInstance().createResult(new String[] { resource("sample.cczip") });
		String sameSource = resource("sample2.cczip");
		ICCCompareFile same = compare(previous, sameSource);
		assertEquals(DIFF_TYPE.UNCHANGED, same.getDifferenceType());
		// sample2 has the same source, so the file is unchanged while its coverage differs by 13
		// points, written as 50 - 37.
		assertEquals(50 - 37, same.getPercentageDifference());

		// line 11 changed and a line added before the subroutine's lines, which move down by one
		String data;
		String source;
		try (ZipFile zip = new ZipFile(sameSource))
		{
			data = new String(zip.getInputStream(zip.getEntry("ccdata")).readAllBytes(), StandardCharsets.UTF_8);
			source = new String(zip.getInputStream(zip.getEntry("src/QRPGLESRC/MYPGM.RPGLE")).readAllBytes(), StandardCharsets.UTF_8);
		}
		String[] lines = source.split("\n", -1);
		lines[10] = "total = 5;";
		lines[28] = "dsply count;";
		String changed = zip(dir.resolve("changed.cczip"), "ccdata", data.replace("#30+11", "#29+111"),
				"src/QRPGLESRC/MYPGM.RPGLE", String.join("\n", lines));

		ICCCompareFile file = compare(previous, changed);
		assertEquals(DIFF_TYPE.CHANGED, file.getDifferenceType());
		// Every flow point of the changed file must be marked changed as well.
		for (ICCCompareFlowPoint flowPoint : ((ICCCompareFileWithFlowPoints) file).getComparedFlowPoints())
		{
			assertEquals(DIFF_TYPE.CHANGED, flowPoint.getDifferenceType());
		}

		// a base name shorter than the three characters a temporary file's name starts with
		String shortName = zip(dir.resolve("short.cczip"), "ccdata", data.replace("MYPGM", "AB"), "src/QRPGLESRC/AB.RPGLE", source);
		// The same edits as the changed result, with the name replaced, so the only new case is
		// the two-letter name.
		String shortChanged = zip(dir.resolve("shortChanged.cczip"), "ccdata", data.replace("#30+11", "#29+111").replace("MYPGM", "AB"),
				"src/QRPGLESRC/AB.RPGLE", String.join("\n", lines));
		assertEquals(DIFF_TYPE.CHANGED, compare(CCResultsFactory.getInstance().createResult(new String[] { shortName }), shortChanged).getDifferenceType());
	}

	private static ICCCompareFile compare(ICCResult previous, String currentPath) throws Exception
	{
		ICCResult current = CCResultsFactory.getInstance().createResult(new String[] { currentPath });
		ICCCompareFile[] files = CCCompareFactory.compareResults(previous, current).getComparedFiles();
		// Each result holds one source file, so exactly one compared file is expected.
		assertEquals(1, files.length);
		return files[0];
	}
}
