package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

import java.util.Objects;

/**
 * The difference between a parameter of the reference macro and the same
 * parameter of the compared macro: the code of the result of their
 * comparison.
 */
public class MaccmdComparisonParameterDifference extends CoreEntity {

	protected String comparison_result;

	public String getComparison_result() {
		return comparison_result;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(comparison_result);
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj || (obj instanceof MaccmdComparisonParameterDifference
				&& Objects.equals(comparison_result, ((MaccmdComparisonParameterDifference) obj).comparison_result));
	}
}
