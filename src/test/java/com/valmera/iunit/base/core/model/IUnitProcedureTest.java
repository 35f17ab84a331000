/*
 * Builds procedures whose parameters are all standalone and checks two things. First,
 * assignOutParameterValues splits a "::"-joined string, fills the output values in parameter order
 * and keeps the part left after the last parameter as the returned value. Second, duplicate(null)
 * carries each parameter's comparison value and operator into the copy.
 */
package com.valmera.iunit.base.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A procedure's parameter values: the "::" strings that the program call gives back, and the copy
 * that a duplicated test case gets.
 */
class IUnitProcedureTest {

	private static IUnitProcedure procedureWith(String... names) {
		IUnitProcedure procedure = new IUnitProcedure(1, new IUnitObject(new Repository()), "CALC");
		for (String name : names) {
			IUnitParameter parameter = new IUnitParameter(procedure);
			parameter.setName(name);
			parameter.setSubFieldType(IUnitParameter.SUBFIELDTYPE_STANDALONE);
			procedure.getParameters().add(parameter);
		}
		return procedure;
	}

	@Test
	void aValueBeyondTheParametersIsTheReturnedValue() {
		IUnitProcedure procedure = procedureWith("A", "B");

		// Three parts for two parameters: "1" goes to A, "2" goes to B, and the third part, "9",
		// becomes the returned value.
		procedure.assignOutParameterValues("1::2::9");

		assertEquals("1", procedure.getParameters().get(0).getOuputValueAsString());
		assertEquals("2", procedure.getParameters().get(1).getOuputValueAsString());
		assertEquals("9", procedure.getReturnedValue());
	}

	@Test
	void aDuplicateKeepsTheComparisonValueAndOperator() {
		IUnitProcedure procedure = procedureWith("A");
		IUnitParameter parameter = procedure.getParameters().get(0);
		parameter.setCompValueAsString("42");
		parameter.setOperator("*GT");

		IUnitParameter copy = procedure.duplicate(null).getParameters().get(0);

		assertEquals("42", copy.getCompValueAsString());
		assertEquals("*GT", copy.getOperator());
	}
}
