/*
 * Represents one named, ordered step of a test case. Its order value is what IUnitSteps sorts by
 * and swaps when moving steps, and its parent test case is assigned when it is added to an
 * IUnitSteps collection.
 */
package com.valmera.iunit.base.core.model;

import javax.json.bind.annotation.JsonbTransient;

public class IUnitStep extends AbstractIUnitItem {

	private IUnitTestCase parentTestCase = null;
	/**
	 * Defaults to -1 until an order is assigned.
	 */
	private int order = -1;
	private String name = null;

	public IUnitStep() {
		super(null, 0);
	}

	public IUnitStep(Repository parentRepository, int identifier) {
		super(parentRepository, identifier);
	}

	public IUnitStep(IUnitTestCase parentTestCase, int identifier) {
		this(parentTestCase.getParentRepository(), identifier);
		this.parentTestCase = parentTestCase;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public IUnitStep duplicate() {

		IUnitStep clone = new IUnitStep();

		clone.setName(this.getName());
		clone.setOrder(this.getOrder());

		return clone;
	}

	@JsonbTransient
	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}

	@JsonbTransient
	public void setParentTestCase(IUnitTestCase parentTestCase) {
		this.parentTestCase = parentTestCase;
	}

	@Override
	public String getIconID() {
		return "PROCESS";
	}

	@Override
	public String getLabel() {
		return null;
	}
	
	/**
	 * Equal when the exact class matches, names are equal (two nulls count as equal) and orders
	 * are equal. Identifier and parent are ignored.
	 */
	public boolean checkEquals(Object object) {

		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		IUnitStep step = (IUnitStep) object;

		if (!((name == null ? step.name == null : name.equals(step.name))
				&& order == step.order)) return false;

		return true;

	}



}
