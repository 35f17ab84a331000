package com.valmera.core.model;

/**
 * Runs on each component a read finds, or takes only whether the read found
 * any.
 */
public interface IComponentProcessorWithResult extends IComponentProcessor {

	/**
	 * @return true when only whether the read found a component is wanted.
	 */
	boolean hasResultOnly();

	/**
	 * @param result whether the read found a component.
	 */
	void setResult(boolean result);
}
