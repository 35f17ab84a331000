package com.valmera.core.model;

/**
 * Callback: boolean runOnComponent(Component).
 */
public interface IComponentProcessor {

	boolean runOnComponent(Component component0);
}
