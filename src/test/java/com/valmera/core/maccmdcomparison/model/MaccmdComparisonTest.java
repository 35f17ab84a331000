/*
 * Builds comparison entities by hand and checks how differences are counted, how entities sort,
 * what status the header reports, and how macro sequences behave in a hash set. Each difference is
 * set up through one helper. All its codes are set to "0" except the command and held codes, so
 * the count depends only on those two and the moved flag.
 */
package com.valmera.core.maccmdcomparison.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The comparison of two macro commands whose sequences differ.
 */
class MaccmdComparisonTest {

	@Test
	void twoSequencesThatDifferAreCountedAndOrdered() {
		// Sequence 20 of the reference changed its command and was held in the compared macro.
		MaccmdComparisonSequenceDifference changed = difference("1", "2");
		MaccmdComparisonSequenceEntity changedEntity = entity(20, 20, changed);
		assertEquals(2, changed.getDifferenceCount());

		// Sequence 30 only moved.
		MaccmdComparisonSequenceDifference moved = difference("0", "0");
		moved.setMoved(true);
		assertEquals(1, moved.getDifferenceCount());

		// Sequence 10 is new in the compared macro (0 in the reference); it sorts before 20.
		MaccmdComparisonSequenceEntity added = entity(0, 10, difference("0", "0"));
		MaccmdComparisonSequenceEntity movedEntity = entity(30, 40, moved);
		List<MaccmdComparisonSequenceEntity> sequences = new ArrayList<MaccmdComparisonSequenceEntity>(
				Arrays.asList(movedEntity, changedEntity, added));
		// The entities come in as 30, 20 and new 10, and are expected to sort as 10, 20, 30 in the
		// compared macro.
		Collections.sort(sequences);
		assertEquals(Arrays.asList(added, changedEntity, movedEntity), sequences);
		assertNotEquals(changedEntity, movedEntity);

		MaccmdComparisonHeader header = new MaccmdComparisonHeader();
		header.setMacroReference(new MacroCommand("MACLIB", "NIGHTLY", "BATCH"));
		header.setMacroCompared(new MacroCommand("MACLIB2", "NIGHTLY", "BATCH"));
		header.setMacroReferenceSaveId(1);
		header.setMacroComparedSaveId(2);
		header.setNumberOfSequencesWithDifferences(1);
		header.setNumberOfMovedSequences(1);
		header.setNumberOfNewSequences(1);
		// With one sequence changed, one moved and one new, the header is expected to report -7,
		// and -6 once all three counts are zero.
		assertEquals(-7, header.getMaccmdComparisonStatus());
		header.setNumberOfSequencesWithDifferences(0);
		header.setNumberOfMovedSequences(0);
		header.setNumberOfNewSequences(0);
		assertEquals(-6, header.getMaccmdComparisonStatus());

		// A code that is no number cannot be counted.
		changed.setDiffStep("X");
		// Codes are parsed as integers, so a code that is not a number makes the count throw.
		assertThrows(NumberFormatException.class, changed::getDifferenceCount);
	}

	@Test
	void aNewSequenceSortsTheSameWhateverTheOrderItCameIn() {
		// Sequence 10 is new in the compared macro, where the reference's sequence 10 became 20.
		MaccmdComparisonSequenceEntity added = entity(0, 10, difference("0", "0"));
		MaccmdComparisonSequenceEntity kept = entity(10, 20, difference("0", "0"));
		// Both input orders must give the same result, so the sort cannot depend on the order the
		// entities came in.
		for (List<MaccmdComparisonSequenceEntity> sequences : Arrays.asList(Arrays.asList(added, kept), Arrays.asList(kept, added))) {
			List<MaccmdComparisonSequenceEntity> sorted = new ArrayList<MaccmdComparisonSequenceEntity>(sequences);
			Collections.sort(sorted);
			assertEquals(Arrays.asList(added, kept), sorted);
		}
	}

	@Test
	void sequencesHeldInASetStayApartAndAreFoundAfterARenumbering() {
		MacroSequence first = MacroSequence.newMacroSequence();
		Set<MacroSequence> held = new HashSet<MacroSequence>(Arrays.asList(first, MacroSequence.newMacroSequence()));
		// After setNewSequence, the set is expected to still find first. Its hash and equality
		// must therefore not depend on that value, or remove would miss it.
		first.setNewSequence(10);
		assertEquals(2, held.size());
		assertTrue(held.remove(first));
	}

	/**
	 * Sets the new sequence number on the reference side and the compared side of a fresh entity.
	 */
	private static MaccmdComparisonSequenceEntity entity(int reference, int compared, MaccmdComparisonSequenceDifference difference) {
		MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity();
		entity.getReference().setNewSequence(reference);
		entity.getCompared().setNewSequence(compared);
		entity.setDifference(difference);
		return entity;
	}

	/**
	 * Every code starts at "0", so only the command and held codes chosen by the caller can count.
	 */
	private static MaccmdComparisonSequenceDifference difference(String command, String held) {
		MaccmdComparisonSequenceDifference difference = new MaccmdComparisonSequenceDifference();
		difference.setDiffSequenceText("0");
		difference.setDiffStep("0");
		difference.setDiffUsedSimulActivControl("0");
		difference.setDiffForcedSequence("0");
		difference.setDiffExecutionMode("0");
		difference.setDiffActionAfterAbnormalEnd("0");
		difference.setDiffNextStep("0");
		difference.setDiffNextSubRoutine("0");
		difference.setDiffDependantSequences("0");
		difference.setDiffReplaceValues("0");
		difference.setDiffControlMessages("0");
		difference.setDiffSubmissionParameter("0");
		difference.setDiffJobdNameOrLibrary("0");
		difference.setDiffCommand(command);
		difference.setDiffHeld(held);
		return difference;
	}
}
