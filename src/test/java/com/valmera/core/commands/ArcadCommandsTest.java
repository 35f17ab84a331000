package com.valmera.core.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.Component;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.Version;
import com.valmera.core.model.macros.MacroCommand;

import org.junit.jupiter.api.Test;

/**
 * Commands built from the model, and the checks of IBM i names.
 */
class ArcadCommandsTest {

	@Test
	void commandsAreBuiltFromModelObjects() {
		Version version = new Version("SALES", "01", "V1.2");
		Component program = new Component(version, "ORDPGM", "RPGLE", "*PGM");
		program.setSourceFile("QRPGLESRC");

		assertEquals("ACHKOBJIN OBJ(ORDPGM)  TYPE(RPGLE) ENV('SALES' '01' 'V1.2')",
				ArcadCommands.componentCheckinCommand(program));

		// A version with a library of its own compiles in it.
		version.setVersionLibrary("SALESV12");
		assertEquals("ACPLOBJ OBJ(SALESV12/ORDPGM) SRCLIB(SALESV12) SRCFILE(QRPGLESRC) CPLTYPE(*SRCDFT) INZCURENV(*YES) "
				+ "DTANEWPF(*RPL) XREFLIST(*YES) TOLIST(SALESV12/LSTXREF) EVENTF(*EVENTF) ",
				ArcadCommands.componentCompileCommand(program, false, true));

		assertEquals("ADLTMACCMD MACRO(*LIBL/NIGHTLY) MACROTYPE(*ONLY)",
				ArcadCommands.deleteMacroCommand(new MacroCommand(" ", "NIGHTLY", null)));
		assertEquals("ADLTMACCMD MACRO(MACLIB/NIGHTLY) MACROTYPE(BATCH)",
				ArcadCommands.deleteMacroCommand(new MacroCommand("MACLIB", "NIGHTLY", "BATCH")));
	}

	@Test
	void commandsKeepWhatTheUserAsked() {
		Version version = new Version("SALES", "01", "V1.2");
		Component program = new Component(version, "ORDPGM", "RPGLE", "*PGM");

		// A secondary link is added to the links the program has, on the program itself.
		assertEquals("AUPDOBJSFT OBJ(ORDPGM) TYPE(RPGLE) APP('SALES') ENV(*NONE) ACTION(*ADD) LNKTYPE(S)  SUBSYS('ORDERS') "
				+ " FUNCTION('ENTRY')  SUBFUNCT('') ", ArcadCommands.functional_attach(program, new FunctionalItem("ORDERS ENTRY"), false));

		assertEquals("ACHKOBJOUT OBJ(*IFS) TYPE('_STMF') TOENV('01') IFSOBJ('/src/ordpgm.rpgle') ACTION(*UPDDTA)",
				ArcadCommands.componentIfsCheckoutCommand(version, "/src/ordpgm.rpgle", "*UPDDTA"));

		assertEquals("ADCLENV APP('SALES') ENV('02') ENVTYPE(*DEV) IMPLTYPE(*STD) LIBPREFIX(SAL) ENVTEXT('Sales'' tests') ",
				ArcadCommands.environmentDeclare("SALES", "02", "*DEV", "*STD", "", "", "Sales' tests", "", "SAL"));
	}

	@Test
	void aBadIBMiNameIsRejected() {
		assertTrue(ArcadCommands.checkNameFieldValidity("ORDPGM"));
		// The euro sign has no form in CCSID 37, where the repository keeps its names.
		assertFalse(ArcadCommands.checkNameFieldValidity("ORD€PGM"));
		assertTrue(ArcadCommands.checkFieldValidityLength("ORDPGM", 10));
		assertFalse(ArcadCommands.checkFieldValidityLength("ORDERPROGRAM", 10));
	}
}
