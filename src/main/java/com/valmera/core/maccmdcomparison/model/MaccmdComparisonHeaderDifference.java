package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

/**
 * 
 *
 * This class reflects the header differences between two macro commands
 */
public class MaccmdComparisonHeaderDifference extends CoreEntity {
	
	/**
	 * Key: comparison ID
	 */
	protected int comparisonId;
	
	/**
	 * Key: header ID
	 */
	protected int headerId;
	
	/**
	 * Key: difference ID
	 */
	protected String dummyUnused_placeholder_removed;
}
