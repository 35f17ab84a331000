package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The key fields with which a source component accesses a target file.
 */
public class KeyParameters extends CoreCollection {

	private Component sourceComponent;
	private Component targetComponent;

	public KeyParameters(Component sourceComponent, Component targetComponent) {
		super();
		this.sourceComponent = sourceComponent;
		this.targetComponent = targetComponent;
	}

	public Component getSourceComponent() {
		return sourceComponent;
	}

	public Component getTargetComponent() {
		return targetComponent;
	}
}
