/*
 * Loads a stored test case file and checks that getReferenceDetails fills each parameter's input
 * value, comparison value and input method from the reference result's JSON. It also checks that
 * formatInputParameterValues writes the same raw input string back. The remaining tests cover
 * IUnitJSONParser.readJSON on blank and nested text, IUnitJSONComparator.compareJson on equal,
 * differing, missing and unparsable values, and getJSONArrayValue on arrays held inside array
 * elements.
 */
package com.valmera.iunit.base.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.iunit.base.core.model.IUnitParameters;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentParser;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/**
 * The parameter values of a test case, kept as JSON: read into the parameters, written from
 * them, and compared with what a run gave.
 */
class IUnitJSONTest {

	@Test
	void theJSONOfTheReferenceResultGoesIntoTheParametersAndBack() throws Exception {
		Repository repository = new Repository();
		XMLUtils.loadXmlDocument(Paths.get(getClass().getResource("/iunit/ADDNUMBERS.xml").toURI()).toString(),
				new TestCaseXMLContentParser(repository, false), true);
		IUnitTestCase testCase = repository.getTestCase();
		IUnitParameters parameters = testCase.getParentProcedure().getParameters();

		testCase.getReferenceDetails(parameters, true);

		assertEquals("5", parameters.get(0).getInputValueAsString());
		assertEquals("7", parameters.get(1).getInputValueAsString());
		assertEquals("*EQ", parameters.get(1).getCompValueAsString());
		assertEquals("Enter Inline", parameters.get(0).getInputMethod());
		// Round trip: the string built from the filled parameters equals the raw input the file
		// stored.
		assertEquals(testCase.getBaseResult().getRawInputString(), testCase.getParentProcedure().formatInputParameterValues());
	}

	@Test
	void blankJSONGivesNoValuesAndNestedValuesAreKeyedByTheirPath() {
		assertNull(new IUnitJSONParser(null).readJSON("   ", false));
		List<MappingTestCaseValues> values = new IUnitJSONParser(null).readJSON("{\"A\":{\"B\":[1,2]}}", false);
		// Keys are the path after "0..": the object A is listed first with the value "DS", and its
		// array's elements follow. Index 2 is therefore B's second element, "2".
		assertEquals("0..A", values.get(0).getKey());
		assertEquals("DS", values.get(0).getValue());
		assertEquals("0..A.B[1]", values.get(2).getKey());
		assertEquals("2", values.get(2).getValue());
	}

	@Test
	void theComparisonReportsTheOneValueThatDiffers() {
		List<String> differences = IUnitJSONComparator.compareJson("{\"NUM1\":12,\"NUM2\":\"ABC\"}",
				"{\"NUM1\":13,\"NUM2\":\"ABC\"}", "{\"NUM1\":\"*EQ\",\"NUM2\":\"*EQ\"}");

		assertEquals(Arrays.asList("NUM1 (Operator : *EQ) : Expected - 12, Got - 13"), differences);
		// Operators apply per element: 1 against 1 under *EQ and 9 against 5 under *GE both pass,
		// so the list is empty.
		assertTrue(IUnitJSONComparator.compareJson("{\"N\":[1,5]}", "{\"N\":[1,9]}", "{\"N\":[\"*EQ\",\"*GE\"]}").isEmpty());
		// Unparsable expected JSON gives null, not an empty list.
		assertNull(IUnitJSONComparator.compareJson("{", "{}", "{}"));
	}

	@Test
	void eachDifferenceIsReportedOnceUnderItsOwnPath() {
		// A key missing from the actual JSON is reported with "Got - null" and, unlike a differing
		// value, without its operator.
		assertEquals(Arrays.asList("B : Expected - 2, Got - null"),
				IUnitJSONComparator.compareJson("{\"A\":1,\"B\":2}", "{\"A\":1}", "{\"A\":\"*EQ\",\"B\":\"*EQ\"}"));
		assertEquals(Arrays.asList("V (Operator : *EQ) : Expected - null, Got - 1"),
				IUnitJSONComparator.compareJson("{\"V\":null}", "{\"V\":1}", "{\"V\":\"*EQ\"}"));
		assertEquals(Arrays.asList("B (Operator : *EQ) : Expected - 1, Got - 2"),
				IUnitJSONComparator.compareJson("{\"A\":[],\"B\":1}", "{\"A\":[],\"B\":2}", "{\"A\":[],\"B\":\"*EQ\"}"));
		// Array differences use two formats: a scalar element is reported as "L [0] " with spaces,
		// and an object element's field as "L[2].X". The equal 5s report nothing.
		assertEquals(Arrays.asList("L [0]  (Operator : *EQ) : Expected - 1, Got - 2", "L[2].X (Operator : *EQ) : Expected - 1, Got - 2"),
				IUnitJSONComparator.compareJson("{\"L\":[1,5,{\"X\":1}]}", "{\"L\":[2,5,{\"X\":2}]}",
						"{\"L\":[\"*EQ\",\"*EQ\",{\"X\":\"*EQ\"}]}"));
		assertEquals(Arrays.asList("L [1] : Expected - 5, Got - null"),
				IUnitJSONComparator.compareJson("{\"L\":[1,5]}", "{\"L\":[1]}", "{\"L\":[\"*EQ\",\"*GE\"]}"));
	}

	@Test
	void anArrayFoundInsideAnArrayElementIsNotLostToALaterSibling() throws Exception {
		JSONObject json = (JSONObject) new JSONParser().parse("{\"A\":[{\"B\":[1,2]}],\"D\":[{\"E\":[5]}]}");
		assertEquals("[1,2]", new IUnitJSONParser(null).getJSONArrayValue(json, "B", 0));
	}
}
