/*
 * Builds one procedure's parameter list with add, in call order, so each level-1 entry sits after
 * the DS entry it belongs to. It then checks insertAfter and insertBefore through names. A level-0
 * parameter moved after a data structure lands after that structure's level-1 subfields. A
 * structure moved before its own subfield is refused with false, and the order is left as it was.
 */
package com.valmera.iunit.base.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Moving a parameter within a procedure's list, where a data structure's subfields follow it one
 * level deeper.
 */
class IUnitParametersTest {

	private final IUnitProcedure procedure = new IUnitProcedure(1, new IUnitObject(new Repository()), "CALC");
	private final IUnitParameters parameters = procedure.getParameters();

	private IUnitParameter add(String name, String subFieldType, int level) {
		IUnitParameter parameter = new IUnitParameter(procedure);
		parameter.setName(name);
		parameter.setSubFieldType(subFieldType);
		parameter.setLevel(level);
		parameters.add(parameter);
		return parameter;
	}

	/** Each parameter's name and level, in list order. */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < parameters.count(); i++) {
			// Joining name and level as "DS/0" lets one list comparison check both the order and
			// the nesting depth.
			names.add(parameters.get(i).getName() + "/" + parameters.get(i).getLevel());
		}
		return names;
	}

	@Test
	void aParameterMovedAfterADataStructureGoesAfterItsSubfields() {
		IUnitParameter a = add("A", "SA", 0);
		IUnitParameter ds = add("DS", "DS", 0);
		add("F1", "SF", 1);
		add("F2", "SF", 1);

		assertTrue(parameters.insertAfter(a, ds));

		assertEquals(List.of("DS/0", "F1/1", "F2/1", "A/0"), names());
	}

	@Test
	void aDataStructureMovedBeforeItsOwnSubfieldStaysWhole() {
		add("A", "SA", 0);
		IUnitParameter ds = add("DS", "DS", 0);
		IUnitParameter f1 = add("F1", "SF", 1);
		add("F2", "SF", 1);

		assertFalse(parameters.insertBefore(ds, f1));

		assertEquals(List.of("A/0", "DS/0", "F1/1", "F2/1"), names());
	}
}
