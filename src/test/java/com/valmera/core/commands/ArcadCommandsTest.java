package com.valmera.core.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.Component;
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
	void aBadIBMiNameIsRejected() {
		assertTrue(ArcadCommands.checkNameFieldValidity("ORDPGM"));
		// The euro sign has no form in CCSID 37, where the repository keeps its names.
		assertFalse(ArcadCommands.checkNameFieldValidity("ORD€PGM"));
		assertTrue(ArcadCommands.checkFieldValidityLength("ORDPGM", 10));
		assertFalse(ArcadCommands.checkFieldValidityLength("ORDERPROGRAM", 10));
	}
}
