package com.valmera.core.model;

/**
 * IComponentProcessor plus hasResultOnly()/setResult(boolean).
 */
public interface IComponentProcessorWithResult {

	boolean hasResultOnly();

	boolean runOnComponent(Component component0);

	void setResult(boolean aboolean0);
}
