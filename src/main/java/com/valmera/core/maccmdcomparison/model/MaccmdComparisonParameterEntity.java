/*
 * Pairs a parameter from a reference macro with its counterpart from a compared macro, together
 * with the difference record between them, and gives such pairs a sort order and an identity.
 * compareTo orders pairs by each side's getNewSequence value. A pair whose reference number is
 * zero is placed by its compared number; any other pair is placed by its reference number. equals
 * matches pairs by the keyword on each side and by the difference's comparison result. The
 * hasChanged flag is only stored and read back.
 */
package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.macros.MacroParameter;

public class MaccmdComparisonParameterEntity extends CoreEntity implements Comparable<MaccmdComparisonParameterEntity>{
	// Multilinks references :
	protected MacroParameter reference ;
	protected MacroParameter compared ;
	// Differences in sequence :
	protected MaccmdComparisonParameterDifference difference ;
	
	/**
	 * Starts false and changes only through setHasChanged; equals, hashCode and compareTo ignore
	 * it.
	 */
	protected boolean hasChanged=false;

	
	public MaccmdComparisonParameterEntity(MacroParameter reference , MacroParameter compared, MaccmdComparisonParameterDifference difference) {
		super();
		this.reference = reference;
		this.compared = compared;
		this.difference = difference;
	}

	/**
	 * Both sides get fresh MacroParameter objects, so compareTo can call getNewSequence on them
	 * without null checks; difference stays null, which equals handles.
	 */
	public MaccmdComparisonParameterEntity() {
		super();
		reference = MacroParameter.newMacroParameter();
		compared = MacroParameter.newMacroParameter();
		difference = null;
	}
	
	public static MaccmdComparisonParameterEntity newMaccmdComparisonParameterEntity() {
		MaccmdComparisonParameterEntity newParameterEntity ;

		newParameterEntity = new MaccmdComparisonParameterEntity();

		return newParameterEntity;
	}
	
	public boolean hasChanged() {
		return hasChanged;
	}
	
	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged ;
	}
	
	public MacroParameter getReference() {
		return reference;
	}
	
	public void setReference(MacroParameter reference) {
		this.reference = reference;
	}
	
	public MacroParameter getCompared() {
		return compared;
	}
	
	public void setCompared(MacroParameter compared) {
		this.compared = compared;
	}
		
	public MaccmdComparisonParameterDifference getDifference() {
		return difference;
	}
	
	public void setDifference(MaccmdComparisonParameterDifference difference) {
		this.difference = difference;
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// Returns null, so this entity offers no label.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(MaccmdComparisonParameterEntity o) {
		int BEFORE = -1;
	    int EQUAL = 0;
	    int AFTER = 1;

	    if (this == o) return EQUAL;

		// A reference number of 0 makes the compared number this entry's sort key. Example: this
		// has reference 0 and compared 3, and o has reference 5 and compared 5. Since 3 differs
		// from 5, the later branch compares 3 with 5 and returns BEFORE.
		if (this.reference.getNewSequence() == 0) {
			if (o.getReference().getNewSequence() == 0) {
				if (this.compared.getNewSequence() == o.getCompared().getNewSequence()) {
					// Two entries that both sort by compared sequence with the same number are EQUAL.
					return EQUAL;
					
				} else {
					// compare this.compared with o.compared
					if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
					if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
				}
			} else {
				// Tie case. Example: this has reference 0 and compared 4, and o has reference 4
				// and compared 6. The keys match at 4, so the two compared numbers decide: 4 < 6
				// gives BEFORE. If o's compared number were also 4, control falls through to
				// EQUAL.
				if (this.compared.getNewSequence() == o.getReference().getNewSequence()) {
					if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
					if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
				} else {
					// compare this.compared with o.reference
					if (this.compared.getNewSequence() < o.getReference().getNewSequence()) return BEFORE;
					if (this.compared.getNewSequence() > o.getReference().getNewSequence()) return AFTER;
				}
			}
		} else {
			if (o.getReference().getNewSequence() == 0) {
				// A kept entry whose reference number matches the other's compared number is ordered
				// by the two compared numbers, mirroring the opposite case above.
				if (this.reference.getNewSequence() == o.getCompared().getNewSequence()) {
					if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
					if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
				} else {
					// compare this.reference with o.compared
					if (this.reference.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
					if (this.reference.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
				}
			} else {
				// When both reference numbers are nonzero, only those numbers decide; equal
				// reference numbers fall through to EQUAL whatever the compared numbers are.
				if (this.reference.getNewSequence() < o.getReference().getNewSequence()) return BEFORE;
				if (this.reference.getNewSequence() > o.getReference().getNewSequence()) return AFTER;
			}
		}

	    // Reached when the numbers chosen in the taken branch are equal.
	    return EQUAL;
	} // End compareTo

	/*
	 (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines the hash codes of the three referenced objects, with a null field counting as
		// 0.
		result = prime * result + ((compared == null) ? 0 : compared.hashCode());
		result = prime * result + ((difference == null) ? 0 : difference.hashCode());
		result = prime * result + ((reference == null) ? 0 : reference.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MaccmdComparisonParameterEntity))
			return false;
		MaccmdComparisonParameterEntity other = (MaccmdComparisonParameterEntity) obj;
		// Each side is matched by getKeyword alone, so two parameters with the same keyword count
		// as equal even if their other fields differ.
		if (compared == null) {
			if (other.compared != null)
				return false;
		} else if (other.compared == null || !compared.getKeyword().equals(other.compared.getKeyword()))
			return false;
		if (reference == null) {
			if (other.reference != null)
				return false;
		} else if (other.reference == null || !reference.getKeyword().equals(other.reference.getKeyword()))
			return false;
		if (difference == null) {
			if (other.difference != null)
				return false;
		} else {		
			if ((difference != null) && (other.difference == null)) return false;
			// Comparison results are checked only when both are non-null; if either is null, the
			// differences count as matching.
			if ((difference.getComparison_result() != null) && (other.getDifference().getComparison_result() != null )) {
				if (!difference.getComparison_result().equals(other.getDifference().getComparison_result())) return false;				
			}
		}
		return true;
	}
}
