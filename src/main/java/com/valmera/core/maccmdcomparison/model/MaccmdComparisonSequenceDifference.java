package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

public class MaccmdComparisonSequenceDifference extends CoreEntity {

	// Comparison :
	protected int comparisonId ;
	// Header :
	protected int headerId ;
	// id of difference
	protected int differenceId ;
	protected String comparison_result ;
	/**
	 * Counted as one extra difference by getDifferenceCount, on top of the string codes.
	 */
	protected boolean isMoved;
	// Position of sequence in reference macro
	protected int sequenceNumberInMacroReference ;
	// Position of sequence in compared macro
	protected int sequenceNumberInMacroCompared ;
	// SubRoutine Number
	protected String subRoutineInMacroReference ;
	// SubRoutine Number
	protected String subRoutineInMacroCompared ;

	// Differences in sequence :
	protected String diffSequenceText ;
	/**
	 * These fields and diffSequenceText above are numeric code strings read by testDifference. A
	 * setter accepts any string, so a bad value shows up only when the count is taken.
	 */
	protected String diffStep ;
	protected String diffUsedSimulActivControl ;
	protected String diffForcedSequence ;
	protected String diffExecutionMode ;
	protected String diffActionAfterAbnormalEnd ;
	protected String diffNextStep ;
	protected String diffNextSubRoutine ;
	protected String diffDependantSequences ;
	protected String diffCommand ;
	protected String diffReplaceValues ;
	protected String diffControlMessages ;
	protected String diffSubmissionParameter ;
	protected String diffJobdNameOrLibrary ;
	// Definit si la ligne de la séquence est en "held"
	protected String diffHeld ;

	/**
	 * Counts how many of the fifteen diff fields report a difference, plus one if the sequence
	 * moved, so the result ranges from 0 to 16. Example: diffCommand "1", diffHeld "2", all others
	 * "0" and moved set gives 3. Every diff field must hold an integer string before this is
	 * called. A null or non-numeric field makes Integer.parseInt throw NumberFormatException and
	 * no count is returned.
	 */
	public int getDifferenceCount() {
		int count = 0;
		// Each check parses its own field, so the first unparsable field in this order stops the
		// whole count.
		if (testDifference(diffActionAfterAbnormalEnd)) count++;
		if (testDifference(diffCommand)) count++;
		if (testDifference(diffControlMessages)) count++;
		if (testDifference(diffDependantSequences)) count++;
		if (testDifference(diffExecutionMode)) count++;
		if (testDifference(diffForcedSequence)) count++;
		if (testDifference(diffJobdNameOrLibrary)) count++;
		if (testDifference(diffNextStep)) count++;
		if (testDifference(diffNextSubRoutine)) count++;
		if (testDifference(diffReplaceValues)) count++;
		if (testDifference(diffSequenceText)) count++;
		if (testDifference(diffStep)) count++;
		if (testDifference(diffSubmissionParameter)) count++;
		if (testDifference(diffUsedSimulActivControl)) count++;
		if (testDifference(diffHeld)) count++;
		// The moved flag is a boolean, so this check needs no parsing and cannot throw.
		if (this.isMoved()) count++;
		return count ;
	}
	
	/**
	 * Only the codes 1 and 2 count as a difference, and 0 or any other integer does not. Blanks
	 * are not trimmed, so " 1" throws like any non-numeric value.
	 */
	public static boolean testDifference(String diff) {
		boolean b = false;
		if (Integer.parseInt(diff) == 2 || Integer.parseInt(diff) == 1) b = true;
		return b ;
	}

	/**
	 * @return the comparisonId
	 */
	public int getComparisonId() {
		return comparisonId;
	}

	/**
	 * @param comparisonId the comparisonId to set
	 */
	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}

	/**
	 * @return the headerId
	 */
	public int getHeaderId() {
		return headerId;
	}

	/**
	 * @param headerId the headerId to set
	 */
	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}

	/**
	 * @return the differenceId
	 */
	public int getDifferenceId() {
		return differenceId;
	}

	/**
	 * @param differenceId the differenceId to set
	 */
	public void setDifferenceId(int differenceId) {
		this.differenceId = differenceId;
	}

	/**
	 * @return the comparison_result
	 */
	public String getComparison_result() {
		return comparison_result;
	}

	/**
	 * @param comparison_result the comparison_result to set
	 */
	public void setComparison_result(String comparison_result) {
		this.comparison_result = comparison_result;
	}

	public boolean isMoved() {
		return isMoved ;
	}
	
	public void setMoved(boolean isMoved) {
		this.isMoved = isMoved ;
	}
	
	/**
	 * @return the sequenceNumberInMacroReference
	 */
	public int getSequenceNumberInMacroReference() {
		return sequenceNumberInMacroReference;
	}

	/**
	 * @param sequenceNumberInMacroReference the sequenceNumberInMacroReference to set
	 */
	public void setSequenceNumberInMacroReference(int sequenceNumberInMacroReference) {
		this.sequenceNumberInMacroReference = sequenceNumberInMacroReference;
	}

	/**
	 * @return the sequenceNumberInMacroCompared
	 */
	public int getSequenceNumberInMacroCompared() {
		return sequenceNumberInMacroCompared;
	}

	/**
	 * @param sequenceNumberInMacroCompared the sequenceNumberInMacroCompared to set
	 */
	public void setSequenceNumberInMacroCompared(int sequenceNumberInMacroCompared) {
		this.sequenceNumberInMacroCompared = sequenceNumberInMacroCompared;
	}

	/**
	 * @return the subRoutineInMacroReference
	 */
	public String getSubRoutineInMacroReference() {
		return subRoutineInMacroReference;
	}

	/**
	 * @param subRoutineInMacroReference the subRoutineInMacroReference to set
	 */
	public void setSubRoutineInMacroReference(String subRoutineInMacroReference) {
		this.subRoutineInMacroReference = subRoutineInMacroReference;
	}

	/**
	 * @return the subRoutineInMacroCompared
	 */
	public String getSubRoutineInMacroCompared() {
		return subRoutineInMacroCompared;
	}

	/**
	 * @param subRoutineInMacroCompared the subRoutineInMacroCompared to set
	 */
	public void setSubRoutineInMacroCompared(String subRoutineInMacroCompared) {
		this.subRoutineInMacroCompared = subRoutineInMacroCompared;
	}

	/**
	 * @return the diffSequenceText
	 */
	public String getDiffSequenceText() {
		return diffSequenceText;
	}

	/**
	 * @param diffSequenceText the diffSequenceText to set
	 */
	public void setDiffSequenceText(String diffSequenceText) {
		this.diffSequenceText = diffSequenceText;
	}

	/**
	 * @return the diffStep
	 */
	public String getDiffStep() {
		return diffStep;
	}

	/**
	 * @param diffStep the diffStep to set
	 */
	public void setDiffStep(String diffStep) {
		this.diffStep = diffStep;
	}

	/**
	 * @return the diffUsedSimulActivControl
	 */
	public String getDiffUsedSimulActivControl() {
		return diffUsedSimulActivControl;
	}

	/**
	 * @param diffUsedSimulActivControl the diffUsedSimulActivControl to set
	 */
	public void setDiffUsedSimulActivControl(String diffUsedSimulActivControl) {
		this.diffUsedSimulActivControl = diffUsedSimulActivControl;
	}

	/**
	 * @return the diffForcedSequence
	 */
	public String getDiffForcedSequence() {
		return diffForcedSequence;
	}

	/**
	 * @param diffForcedSequence the diffForcedSequence to set
	 */
	public void setDiffForcedSequence(String diffForcedSequence) {
		this.diffForcedSequence = diffForcedSequence;
	}

	/**
	 * @return the diffHeld
	 */
	public String getDiffHeld() {
		return diffHeld;
	}

	/**
	 * @param diffHeld the diffHeld to set
	 */
	public void setDiffHeld(String diffHeld) {
		this.diffHeld = diffHeld;
	}

	/**
	 * @return the diffExecutionMode
	 */
	public String getDiffExecutionMode() {
		return diffExecutionMode;
	}

	/**
	 * @param diffExecutionMode the diffExecutionMode to set
	 */
	public void setDiffExecutionMode(String diffExecutionMode) {
		this.diffExecutionMode = diffExecutionMode;
	}

	/**
	 * @return the diffActionAfterAbnormalEnd
	 */
	public String getDiffActionAfterAbnormalEnd() {
		return diffActionAfterAbnormalEnd;
	}

	/**
	 * @param diffActionAfterAbnormalEnd the diffActionAfterAbnormalEnd to set
	 */
	public void setDiffActionAfterAbnormalEnd(String diffActionAfterAbnormalEnd) {
		this.diffActionAfterAbnormalEnd = diffActionAfterAbnormalEnd;
	}

	/**
	 * @return the diffNextStep
	 */
	public String getDiffNextStep() {
		return diffNextStep;
	}

	/**
	 * @param diffNextStep the diffNextStep to set
	 */
	public void setDiffNextStep(String diffNextStep) {
		this.diffNextStep = diffNextStep;
	}

	/**
	 * @return the diffNextSubRoutine
	 */
	public String getDiffNextSubRoutine() {
		return diffNextSubRoutine;
	}

	/**
	 * @param diffNextSubRoutine the diffNextSubRoutine to set
	 */
	public void setDiffNextSubRoutine(String diffNextSubRoutine) {
		this.diffNextSubRoutine = diffNextSubRoutine;
	}

	/**
	 * @return the diffDependantSequences
	 */
	public String getDiffDependantSequences() {
		return diffDependantSequences;
	}

	/**
	 * @param diffDependantSequences the diffDependantSequences to set
	 */
	public void setDiffDependantSequences(String diffDependantSequences) {
		this.diffDependantSequences = diffDependantSequences;
	}

	/**
	 * @return the diffCommand
	 */
	public String getDiffCommand() {
		return diffCommand;
	}

	/**
	 * @param diffCommand the diffCommand to set
	 */
	public void setDiffCommand(String diffCommand) {
		this.diffCommand = diffCommand;
	}

	/**
	 * @return the diffReplaceValues
	 */
	public String getDiffReplaceValues() {
		return diffReplaceValues;
	}

	/**
	 * @param diffReplaceValues the diffReplaceValues to set
	 */
	public void setDiffReplaceValues(String diffReplaceValues) {
		this.diffReplaceValues = diffReplaceValues;
	}

	/**
	 * @return the diffControlMessages
	 */
	public String getDiffControlMessages() {
		return diffControlMessages;
	}

	/**
	 * @param diffControlMessages the diffControlMessages to set
	 */
	public void setDiffControlMessages(String diffControlMessages) {
		this.diffControlMessages = diffControlMessages;
	}

	/**
	 * @return the diffSubmissionParameter
	 */
	public String getDiffSubmissionParameter() {
		return diffSubmissionParameter;
	}

	/**
	 * @param diffSubmissionParameter the diffSubmissionParameter to set
	 */
	public void setDiffSubmissionParameter(String diffSubmissionParameter) {
		this.diffSubmissionParameter = diffSubmissionParameter;
	}

	/**
	 * @return the diffJobdNameOrLibrary
	 */
	public String getDiffJobdNameOrLibrary() {
		return diffJobdNameOrLibrary;
	}

	/**
	 * @param diffJobdNameOrLibrary the diffJobdNameOrLibrary to set
	 */
	public void setDiffJobdNameOrLibrary(String diffJobdNameOrLibrary) {
		this.diffJobdNameOrLibrary = diffJobdNameOrLibrary;
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash uses the same three ids as equals, so equal objects always hash the same.
		// Example: comparisonId 1, differenceId 2, headerId 3 gives ((31+1)*31+2)*31+3 = 30817.
		final int prime = 31;
		int result = 1;
		result = prime * result + comparisonId;
		result = prime * result + differenceId;
		result = prime * result + headerId;
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity is the triple comparisonId, differenceId and headerId. The diff codes, the
		// moved flag and the sequence and subroutine positions are ignored, so two objects with
		// different codes but the same ids are equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MaccmdComparisonSequenceDifference))
			return false;
		MaccmdComparisonSequenceDifference other = (MaccmdComparisonSequenceDifference) obj;
		if (comparisonId != other.comparisonId)
			return false;
		if (differenceId != other.differenceId)
			return false;
		if (headerId != other.headerId)
			return false;
		return true;
	}


}
