package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.macros.MacroCommand;

/**
 * 
 * Header of a macro command comparison
 *
 */
public class MaccmdComparisonHeader extends AbstractMaccmdComparisonItem {

	/**
	 * Key : Headers ID
	 */
	protected int headerId;

	/**
	 * Instance of original macro command reference file
	 */
	protected MacroCommand macroReference;

	/** The code to display for the original macro command reference file */
	protected String macroReferenceText;
	/** Used for saving only */
	protected int macroReferenceSaveId = 0;

	/**
	 * Instance of original macro command compared file
	 */
	protected MacroCommand macroCompared;

	/** The code to display for the original macro command compared file  */
	protected String macroComparedText;
	/** Used for saving only */
	protected int macroComparedSaveId = 0;

	/** Number of differences between header of the two macro commands. */
	protected int numberOfHeaderDifferences = 0;

	/** Number of new parameters */
	protected int numberOfNewParameters = 0;

	/** Number of deleted parameters */
	protected int numberOfDeletedParameters = 0;

	/** Number of identical parameters */
	protected int numberOfIdenticalParameters = 0;

	/** Number of moved parameters */
	protected int numberOfMovedParameters = 0;

	/** Number of parameters with differences */
	protected int numberOfParamatersWithDifferences = 0;

	/** Number of new sequences */
	protected int numberOfNewSequences = 0;

	/** Number of deleted sequences */
	protected int numberOfDeletedSequences = 0;

	/** Number of identical sequences */
	protected int numberOfIdenticalSequences = 0;

	/** Number of moved sequences */
	protected int numberOfMovedSequences = 0;

	/** Number of sequences with differences */
	protected int numberOfSequencesWithDifferences = 0;

	/** The name of the original macro command */
	protected String originMacroCommandName;
	
	/** The macro command name defined in the archive reference */
	protected String internalMacroCommandName;
	
	/** tag to define that the REF file contains the special value */
	protected boolean tagREFSpecialValue = false;

	public boolean isTagREFSpecialValue() {
		return tagREFSpecialValue;
	}

	public void setTagREFSpecialValue(boolean tagREFSpecialValue) {
		this.tagREFSpecialValue = tagREFSpecialValue;
	}

	public String getOriginMacroCommandName() {
		return originMacroCommandName;
	}

	/**
	 * Set the name of the original macro command
	 * @param originMacroCommandName
	 */
	public void setOriginMacroCommandName(String originMacroCommandName) {
		this.originMacroCommandName = originMacroCommandName;
	}
	
	public String getInternalMacroCommandName() {
		return internalMacroCommandName;
	}

	/**
	 * Set the name of the macro command contained in the archive reference
	 * @param internalMacroCommandName
	 */
	public void setInternalMacroCommandName(String internalMacroCommandName) {
		this.internalMacroCommandName = internalMacroCommandName;
	}

	/**
	 * @return The header ID
	 */
	public int getHeaderId() {
		return headerId;
	}

	/**
	 * Set the internal ID of the header
	 * @param headerId
	 */
	public void setHeaderId(int headerId) {
		// headerId is the only field that equals and hashCode use beyond the superclass. Changing
		// it while the header sits in a hash-based collection moves its hash.
		this.headerId = headerId;
	}

	/**
	 * @return The original macro command
	 */
	public MacroCommand getMacroReference() {
		return macroReference;
	}

	/**
	 * @param macroReference Initialize with the referenced macro command
	 */
	public void setMacroReference(MacroCommand macroReference) {
		this.macroReference = macroReference;
	}

	public int getMacroReferenceSaveId() {
		return macroReferenceSaveId;
	}

	/**
	 * @param macroReferenceSaveId
	 * At saving time, the id of the reference macro command
	 */
	public void setMacroReferenceSaveId(int macroReferenceSaveId) {
		// A value of 0, the default, counts as not saved. getMaccmdComparisonStatus treats only
		// values above 0 as saved.
		this.macroReferenceSaveId = macroReferenceSaveId;
	}

	/**
	 * @return The macro command to compare with the original
	 */
	public MacroCommand getMacroCompared() {
		return macroCompared;
	}

	/**
	 * @param comparedMacroCommand Initialize the instance of the the macro to compare
	 */
	public void setMacroCompared(MacroCommand comparedMacroCommand) {
		this.macroCompared = comparedMacroCommand;
	}

	public int getMacroComparedSaveId() {
		return macroComparedSaveId;
	}

	/**
	 * @return The text to display for the original macro command
	 */
	public String getMacroReferenceText() {
		return macroReferenceText;
	}

	/**
	 * @param macroReferenceText Initialize the macro reference text
	 */
	public void setMacroReferenceText(String macroReferenceText) {
		this.macroReferenceText = macroReferenceText;
	}

	/**
	 * @return The text to display for the compared macro command
	 */
	public String getMacroComparedText() {
		return macroComparedText;
	}

	/**
	 * @param macroComparedText Initialize the macro compared text
	 */
	public void setMacroComparedText(String macroComparedText) {
		this.macroComparedText = macroComparedText;
	}

	/**
	 * @return Number of differences between header of the two macro commands.
	 */
	public int getNumberOfHeaderDifferences() {
		return numberOfHeaderDifferences;
	}

	/**
	 * @param numberOfDifferences Initialize the number of differences found in the header between the two macro commands
	 */
	public void setNumberOfHeaderDifferences(int numberOfDifferences) {
		this.numberOfHeaderDifferences = numberOfDifferences;
	}

	/**
	 * When writing in Database, initialize the compared macro command reference
	 * @param macroComparedSaveId Id of the macro command
	 */
	public void setMacroComparedSaveId(int macroComparedSaveId) {
		// As with the reference save id, only a value above 0 marks the compared macro command as
		// saved.
		this.macroComparedSaveId = macroComparedSaveId;
	}

	/**
	 * @return The number of new parameters
	 */
	public int getNumberOfNewParameters() {
		return numberOfNewParameters;
	}

	/**
	 * Initialize the number of new parameters between original macro command and macro command to compare
	 * @param numberOfNewParamaters New parameters
	 */
	public void setNumberOfNewParameters(int numberOfNewParamaters) {
		this.numberOfNewParameters = numberOfNewParamaters;
	}

	/**
	 * @return The number of deleted parameters
	 */
	public int getNumberOfDeletedParameters() {
		return numberOfDeletedParameters;
	}

	/**
	 * Initialize the number of deleted parameters
	 * @param numberOfDeletedParameters
	 */
	public void setNumberOfDeletedParameters(int numberOfDeletedParameters) {
		this.numberOfDeletedParameters = numberOfDeletedParameters;
	}

	/**
	 * @return The number of identical parameters found between the two macro commands compared
	 */
	public int getNumberOfIdenticalParameters() {
		return numberOfIdenticalParameters;
	}

	/**
	 * @param numberOfIdenticalParameters
	 */
	public void setNumberOfIdenticalParameters(int numberOfIdenticalParameters) {
		this.numberOfIdenticalParameters = numberOfIdenticalParameters;
	}

	/**
	 * @return The number of moved parameters found between the two macro commands compared
	 */
	public int getNumberOfMovedParameters() {
		return numberOfMovedParameters;
	}

	/**
	 * Set the number of moved parameters found between the two macro commands compared
	 * @param numberOfMovedParameters
	 */
	public void setNumberOfMovedParameters(int numberOfMovedParameters) {
		this.numberOfMovedParameters = numberOfMovedParameters;
	}

	/**
	 * @return The number of parameters found different between the two macro commands compared
	 */
	public int getNumberOfParamatersWithDifferences() {
		return numberOfParamatersWithDifferences;
	}

	/**
	 * Initialize the number of parameters found different between the two macro commands compared
	 * @param numberOfParamatersWithDifferences
	 */
	public void setNumberOfParamatersWithDifferences(int numberOfParamatersWithDifferences) {
		this.numberOfParamatersWithDifferences = numberOfParamatersWithDifferences;
	}

	/**
	 * @return The number of new sequences found between the two macro commands compared
	 */
	public int getNumberOfNewSequences() {
		return numberOfNewSequences;
	}

	/**
	 * Initialize the number of new sequences found between the two macro commands compared
	 * @param numberOfNewSequences
	 */
	public void setNumberOfNewSequences(int numberOfNewSequences) {
		this.numberOfNewSequences = numberOfNewSequences;
	}

	/**
	 * @return The number of deleted sequences found between the two macro commands compared
	 */
	public int getNumberOfDeletedSequences() {
		return numberOfDeletedSequences;
	}

	/**
	 * Initialize the number of deleted sequences found between the two macro commands compared
	 * @param numberOfDeletedSequences
	 */
	public void setNumberOfDeletedSequences(int numberOfDeletedSequences) {
		this.numberOfDeletedSequences = numberOfDeletedSequences;
	}

	/**
	 * @return The number of identical sequences found between the two macro commands compared
	 */
	public int getNumberOfIdenticalSequences() {
		return numberOfIdenticalSequences;
	}

	/**
	 * Initialize the number of identical sequences found between the two macro commands compared
	 * @param numberOfIdenticalSequences
	 */
	public void setNumberOfIdenticalSequences(int numberOfIdenticalSequences) {
		this.numberOfIdenticalSequences = numberOfIdenticalSequences;
	}

	/**
	 * @return The number of moved sequences found between the two macro commands compared
	 */
	public int getNumberOfMovedSequences() {
		return numberOfMovedSequences;
	}

	/**
	 * Initialize the number of moved sequences found between the two macro commands compared
	 * @param numberOfMovedSequences
	 */
	public void setNumberOfMovedSequences(int numberOfMovedSequences) {
		this.numberOfMovedSequences = numberOfMovedSequences;
	}

	/**
	 * @return The number of sequences found as different between the two macro commands compared
	 */
	public int getNumberOfSequencesWithDifferences() {
		return numberOfSequencesWithDifferences;
	}

	/**
	 * Initialize the number of sequences found as different between the two macro commands compared
	 * @param numberOfSequencesWithDifferences
	 */
	public void setNumberOfSequencesWithDifferences(int numberOfSequencesWithDifferences) {
		this.numberOfSequencesWithDifferences = numberOfSequencesWithDifferences;
	}

	/**
	 * Status codes: -7 means both macro commands are saved and at least one difference was
	 * counted. -6 means both are saved and none was counted. -5 means only the reference has a
	 * non-blank name, and -4 means only the compared one has. 0 covers every other case. When
	 * either save id is 0 or below, both macro commands and their names must be non-null, because
	 * the name checks dereference them.
	 */
	public int getMaccmdComparisonStatus() {
		int internal_status=0;

		//Both macro commands are saved in database
		if ((getMacroReferenceSaveId() > 0) && (getMacroComparedSaveId() > 0)) {

			// Identical counts are not part of the total. For example, 2 new parameters plus 1
			// moved sequence give 3, which yields -7. Any number of identical items with no other
			// counts yields -6.
			if (internal_count() > 0) {
				//At least one difference counted
				internal_status=-7;
			}
			else {
				//Macro command is the same
				internal_status=-6;
			}
		}
		else {
			//Only one of the two macro commands has a name
			if (!macroReference.getName().trim().isEmpty() && macroCompared.getName().trim().isEmpty()) {
				// The reference is named and the compared name is blank after trimming.
				internal_status=-5;
			}
			else {
				if (macroReference.getName().trim().isEmpty() && !macroCompared.getName().trim().isEmpty()) {
					// The compared command is named and the reference name is blank. If both names
					// are blank or both are set, the status stays 0.
					internal_status=-4;
				}
			}
		}

		return internal_status;

	}

	/**
	 * @return The total number of differences at header, paramater and sequence level
	 */
	private int internal_count() {

		// Sums the nine difference counters. The identical-parameter and identical-sequence counts
		// are deliberately left out, since they record matches rather than differences.
		int count = 0;

		count += getNumberOfDeletedParameters();
		count += getNumberOfDeletedSequences();
		count += getNumberOfHeaderDifferences();
		count += getNumberOfMovedParameters();
		count += getNumberOfMovedSequences();
		count += getNumberOfNewParameters();
		count += getNumberOfNewSequences();
		count += getNumberOfParamatersWithDifferences();
		count += getNumberOfSequencesWithDifferences();
		return count;

	}

	@Override
	public String getLabel() {
		// A header has no label, so callers receive null here.
		return null;
	}

	// ************************************************* HASHCODE & EQUALS ***********************************************************

	@Override
	public int hashCode() {
		// Built on the superclass hash plus headerId, matching the fields that equals checks.
		// Counters, texts and macro references do not take part.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + headerId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass must consider the objects equal first. Only then is the type checked and
		// headerId compared.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof MaccmdComparisonHeader))
			return false;
		MaccmdComparisonHeader other = (MaccmdComparisonHeader) obj;
		if (headerId != other.headerId)
			return false;
		return true;
	}

	@Override
	public int compareTo(Object o) {
		// Null raises NullPointerException and any other type raises ClassCastException, so only
		// headers can be compared.
		if (o==null) {
			throw new NullPointerException();
		}
		if (o instanceof MaccmdComparisonHeader) {
			if (!this.equals(o)) {
				// Unequal headers are ordered by comparison id. For example, ids 12 and 5 give 7,
				// so this header sorts after the other. Unequal headers that share a comparison id
				// still return 0.
				return (this.getComparisonId() - ((MaccmdComparisonHeader) o).getComparisonId());
			}
			else {
				return 0;
			}
		}
		else {
			throw new ClassCastException();
		}
	}
}
