package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.model.Component;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;

/**
 * A node of the xref graph that stands for a component.
 */
public class XRefComponent extends AbstractXRefEntity {

	public XRefComponent(Component component) {
		super(component);
	}

	public Component getLinkedComponent() {
		return (Component) linkedEntity;
	}
}
