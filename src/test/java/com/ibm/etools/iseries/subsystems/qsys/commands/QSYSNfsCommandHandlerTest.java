/*
 * Drives the command handler through a command subsystem that records each command string and
 * answers with no messages. The expected commands can then be compared in order. The tests cover a
 * move, which is a duplicate followed by a delete, a delete for a type with no delete command, and
 * a copy without an answering subsystem.
 */
package com.ibm.etools.iseries.subsystems.qsys.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.Host;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The handler runs its commands through a command subsystem that records them and answers with no
 * messages, which is how the host reports a command that completed normally.
 */
class QSYSNfsCommandHandlerTest {

	/**
	 * JUnit makes a new test instance for each test, so each test starts with an empty list.
	 */
	private final List<String> commands = new ArrayList<String>();
	/**
	 * The override makes runCommand record the text it is given and answer with an empty message
	 * array instead of reaching a host.
	 */
	private final QSYSCommandSubSystem commandSubSystem = new QSYSCommandSubSystem(
			new Host("PROFILE", () -> "org.eclipse.rse.systemtype.iseries", "MYI", "localhost"), null) {
		public Object[] runCommand(String command, Shell shell, IProgressMonitor monitor) {
			commands.add(command);
			return new Object[0];
		}
	};
	private final QSYSNfsCommandHandler handler = new QSYSNfsCommandHandler(null, commandSubSystem);

	@Test
	void moveUnderANewNameCopiesThenDeletesTheSource() {
		// A move with a new name gives 0 and two commands: CRTDUPOBJ with the new name in upper
		// case (pgmb becomes PGMB), then a delete of the source object in its old library.
		assertEquals(0, handler.moveObj("APPLIB", "PGMA", "*PGM", "NEWLIB", "pgmb", false, null));
		assertEquals(List.of("CRTDUPOBJ OBJ(PGMA) FROMLIB(APPLIB) OBJTYPE(*PGM) TOLIB(NEWLIB) NEWOBJ(PGMB)",
				"DLTPGM APPLIB/PGMA"), commands);
	}

	@Test
	void movedLibraryIsTheOneDeleted() {
		assertEquals(0, handler.moveObj("QSYS", "APPLIB", "*LIB", "QSYS", "NEWLIB", false, null));
		// The second command deletes the moved library APPLIB, not the library QSYS that holds it.
		assertEquals("DLTLIB LIB(APPLIB)", commands.get(1));
	}

	@Test
	void deleteWithoutACommandForTheTypeReportsItsMessage() {
		QSYSRemoteObject object = new QSYSRemoteObject();
		object.setType("*PGM");

		// For *PGM the handler returns 99999 and sets message RSEO1012 without running any
		// command, as the empty list below confirms.
		assertEquals(99999, handler.delete(object, false));
		assertEquals("RSEO1012", handler.getReturnMsg().getMessageID());
		assertEquals("There is no delete command for objects of type *PGM.", handler.getReturnMsg().getMessageText());
		// The current return message is also the first of the message array.
		assertSame(handler.getReturnMsg(), handler.getReturnMessages()[0]);
		assertEquals(List.of(), commands);
	}

	@Test
	void commandsWithoutAnswerOrSubsystem() {
		// A command subsystem without the override gives CMD_CANCELED for copyLib, while a handler
		// built with no command subsystem gives -3.
		assertEquals(QSYSNfsCommandHandler.CMD_CANCELED, new QSYSNfsCommandHandler(null,
				new QSYSCommandSubSystem(commandSubSystem.getHost(), null)).copyLib("APPLIB", "NEWLIB", false, null));
		assertEquals(-3, new QSYSNfsCommandHandler(null).copyLib("APPLIB", "NEWLIB", false, null));
	}
}
