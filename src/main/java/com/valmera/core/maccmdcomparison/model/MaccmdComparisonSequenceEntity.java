package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.macros.MacroSequence;

/**
 * This class represents a compared sequence for MACCMD comparison.
 * It includes :
 *     - 1 sequence in reference Macro
 *     - 1 sequence in compared Macro
 *     - the difference between them
 */
public class MaccmdComparisonSequenceEntity extends CoreEntity implements Comparable<MaccmdComparisonSequenceEntity> { 

	// Multilinks references :
	protected MacroSequence reference ;
	protected MacroSequence compared ;
	// Differences in sequence :	
	protected MaccmdComparisonSequenceDifference difference ; 
	protected boolean hasChanged ;
	
	public MaccmdComparisonSequenceEntity(MacroSequence reference , MacroSequence compared , MaccmdComparisonSequenceDifference difference) {
		super();
		this.reference = reference;
		this.compared = compared;
		this.difference = difference;	
		this.hasChanged = false;
	}

	/**
	 * hasChanged keeps its default false and difference stays null, and both equals and hashCode
	 * accept a null difference.
	 */
	public MaccmdComparisonSequenceEntity() {
		super();
		reference = MacroSequence.newMacroSequence();
		compared = MacroSequence.newMacroSequence();
		difference = null;		
	}

	public static MaccmdComparisonSequenceEntity newMaccmdComparisonSequenceEntity() {
		MaccmdComparisonSequenceEntity newSequenceEntity ;

		newSequenceEntity = new MaccmdComparisonSequenceEntity();

		return newSequenceEntity;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public MacroSequence getReference() {
		return reference;
	}
	
	public void setReference(MacroSequence reference) {
		this.reference = reference;
	}
	
	public MacroSequence getCompared() {
		return compared;
	}
	
	public void setCompared(MacroSequence compared) {
		this.compared = compared;
	}
	
	public MaccmdComparisonSequenceDifference getDifference() {
		return difference;
	}
	
	public void setDifference(MaccmdComparisonSequenceDifference difference) {
		this.difference = difference;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(MaccmdComparisonSequenceEntity o) {
		int BEFORE = -1;
	    int EQUAL = 0;
	    int AFTER = 1;

	    if (this == o) return EQUAL;

	    // This is the same ordering as the parameter entity. A reference sequence of 0 sorts by
	    // the compared number and any other sorts by the reference number, and when only one side
	    // has 0 the comparison crosses between the two.
	    if (this.reference.getNewSequence() == 0) {
	    	if (o.getReference().getNewSequence() == 0) {
		    	// La séquence que l'on traite est une séquence supprimée
	    		// L'autre aussi
	    		if (this.compared.getNewSequence() == o.getCompared().getNewSequence()) return EQUAL;
	    		if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
	    		if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
	    	} else {
		    	// La séquence que l'on traite est une séquence supprimée
	    		// L'autre n'est pas supprimée elle
	    		// Compared.sequence est égal au reference.sequence de l'autre
	    		if (this.compared.getNewSequence() == o.getReference().getNewSequence()) {
	    			// Example: this compared 4, other reference 4 and compared 6 gives BEFORE. If
	    			// the other's compared is also 4, control falls through to EQUAL.
	    			if (this.compared.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
	    			if (this.compared.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
	    		} else {
	    			// Comparaison sur compared.sequence aussi
	    			if (this.compared.getNewSequence() < o.getReference().getNewSequence()) return BEFORE;
	    			if (this.compared.getNewSequence() > o.getReference().getNewSequence()) return AFTER;
	    		}
	    	}
	    } else {
	    	// La séquence que l'on traite n'est pas une suppression
	    	if (o.getReference().getNewSequence() == 0) {
		    	// La séquence avec laquelle on compare est une suppression
	    		if (this.reference.getNewSequence() == o.getCompared().getNewSequence()) {
	    			// Order by the compared numbers, mirroring the deleted side
	    			if (o.getCompared().getNewSequence() < this.compared.getNewSequence()) return AFTER;
	    			if (o.getCompared().getNewSequence() > this.compared.getNewSequence()) return BEFORE;
	    		} else {
		    		if (this.reference.getNewSequence() < o.getCompared().getNewSequence()) return BEFORE;
		    		if (this.reference.getNewSequence() > o.getCompared().getNewSequence()) return AFTER;
	    		}
	    	} else {
	    		if (this.reference.getNewSequence() < o.getReference().getNewSequence()) return BEFORE;
	    		if (this.reference.getNewSequence() > o.getReference().getNewSequence()) return AFTER;
	    	}
	    }
	    
	    return EQUAL;

	} // end compareTo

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
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((compared == null) ? 0 : compared.hashCode());
		result = prime * result
				+ ((difference == null) ? 0 : difference.hashCode());
		result = prime * result
				+ ((reference == null) ? 0 : reference.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality uses the full equals of both sequences and of the difference, so the difference
		// takes part only through its three ids.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MaccmdComparisonSequenceEntity))
			return false;
		MaccmdComparisonSequenceEntity other = (MaccmdComparisonSequenceEntity) obj;
		if (compared == null) {
			if (other.compared != null)
				return false;
		} else if (!compared.equals(other.compared))
			return false;
		if (difference == null) {
			if (other.difference != null)
				return false;
		} else if (!difference.equals(other.difference))
			return false;
		if (reference == null) {
			if (other.reference != null)
				return false;
		} else if (!reference.equals(other.reference))
			return false;
		return true;
	}

	
}
