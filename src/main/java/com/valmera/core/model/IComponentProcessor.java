package com.valmera.core.model;

/**
 * Runs on each component a read finds.
 */
public interface IComponentProcessor {

	/**
	 * @param component a component found.
	 * @return true when it was processed.
	 */
	boolean runOnComponent(Component component);
}
