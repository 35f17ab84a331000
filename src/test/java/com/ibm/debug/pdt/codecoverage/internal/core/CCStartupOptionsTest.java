/*
 * Checks both ways a coverage collection is requested: the startup key that CCStartupKeyGenerator
 * builds from a profile, level and tags, and the command line that CCParams reads. Parsing only
 * splits the arguments; most bad values pass parse and are refused later by validate, so the tests
 * parse first and validate after.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_LEVEL;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants.DESIRED_COVERAGE_VIEW;
import com.ibm.debug.pdt.codecoverage.internal.core.utilities.CCStartupKeyGenerator;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The options of a collection: the startup key that asks the engine for code coverage, and the
 * options of the collection as its command line gives them.
 */
class CCStartupOptionsTest
{
	@Test
	void startupKeyCarriesProfileAndSettings()
	{
		CCStartupKeyGenerator generator = new CCStartupKeyGenerator();
		generator.setProfileName("P1");
		generator.setCCLevel(COVERAGE_LEVEL.FUNCTION);
		assertEquals("EQA_STARTUP_KEY=CC,P1,cclevel=FUNCTION", generator.generateStartupKey());

		generator = new CCStartupKeyGenerator();
		generator.setTestTags("nightly run");
		// A tag holding a space is quoted: generateStartupKey(false, null) uses double quotes,
		// while the no-argument key, once stripStartupKeyPrefix removes its prefix, uses single
		// quotes.
		assertEquals("CC,,tag=\"nightly run\"", generator.generateStartupKey(false, null));
		assertEquals("CC,,tag='nightly run'", CCStartupKeyGenerator.stripStartupKeyPrefix(generator.generateStartupKey()));
		generator.setTestTags("");
		// With the tags set to an empty string no tag= entry is written, leaving only CC and two
		// commas.
		assertEquals("CC,,", generator.generateStartupKey(true, null));
	}

	@Test
	void commandLineGivesProgramPortsAndLevel() throws Exception
	{
		// Options come before the program name, and every word after it is a program parameter, so
		// a and b are joined with one space.
		CCParams params = CCParams.parse(new String[] { "-cclevel=function", "-port=8001,8002", "-tag=t1", "PGM", "a", "b" }, true, true);
		params.validate(true);

		assertEquals("PGM", params.getPgmName());
		assertEquals("a b", params.getPgmParms());
		assertArrayEquals(new Integer[] { 8001, 8002 }, params.getDaemonPorts());
		assertEquals("function", params.getProperty("cclevel"));
		assertEquals("t1", params.getTag());
		// Time stamps are on and zipping is off when no option says otherwise.
		assertTrue(params.isTimeStamps());
		assertFalse(params.isZipResults());
		assertEquals(DESIRED_COVERAGE_VIEW.DEFAULT, params.getDesiredView());
	}

	@Test
	void commandLineGivesOutputZipAndTestcase(@TempDir Path dir) throws Exception
	{
		// The -- ends the options, so LIB/PGM is the program name; with nothing after it the
		// parameters stay null.
		CCParams params = CCParams.parse(new String[] { "-output=" + dir, "-zipresult", "-Isuppresstimestamps", "-testid=T2",
				"--", "LIB/PGM" }, false, true);
		params.validate(false);
		params.validateArgumentCombinations(true);

		assertEquals("LIB/PGM", params.getPgmName());
		assertNull(params.getPgmParms());
		assertEquals(dir.toString(), params.getOutputDir().toOSString());
		assertTrue(params.isZipResults());
		assertEquals("zip", params.getZipResultExtension());
		assertFalse(params.isTimeStamps());
		assertEquals("T2", params.getTestCase());
	}

	@Test
	void invalidValuesAreRefused()
	{
		CCParams level = assertDoesParse("-cclevel=STATEMENT");
		assertEquals("Coverage level STATEMENT is not valid: use LINE, FUNCTION or MODULE.",
				assertThrows(CCParams.CCParseException.class, () -> level.validate(true)).getMessage());
		CCParams port = assertDoesParse("-port=80x1");
		assertThrows(CCParams.CCParseException.class, () -> port.validate(true));
		CCParams view = assertDoesParse("-view=" + DESIRED_COVERAGE_VIEW.SOURCE_ONLY);
		assertEquals("Option -view is unknown or its value is not a number.",
				assertThrows(CCParams.CCParseException.class, () -> view.validate(false)).getMessage());
		assertThrows(CCParams.CCParseException.class, () -> CCParams.parse(new String[] { "PGM" }, true, false));
	}

	/**
	 * Turns a parse failure into a test failure, so that each assertThrows above can only be
	 * satisfied by validate.
	 */
	private static CCParams assertDoesParse(String option)
	{
		try
		{
			return CCParams.parse(new String[] { option }, true, true);
		}
		catch (CCParams.CCParseException e)
		{
			throw new AssertionError(e);
		}
	}
}
