package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

/**
 * An item of a macro command comparison; the items of one comparison share
 * its identifier.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractMaccmdComparisonItem extends CoreEntity implements Comparable {

	/** The identifier of the comparison. */
	protected int comparisonId;

	public int getComparisonId() {
		return comparisonId;
	}

	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}

	@Override
	public int hashCode() {
		return 31 + comparisonId;
	}

	/**
	 * Items are equal when they are of the same comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AbstractMaccmdComparisonItem))
			return false;
		return comparisonId == ((AbstractMaccmdComparisonItem) obj).comparisonId;
	}
}
