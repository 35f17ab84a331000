/*
 * Ordered collection of a test case's steps. Each added step is stamped with the parent test case.
 * Moving a step swaps its order value with its neighbour and then re-sorts the list by order, so
 * list position and order values stay aligned.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

import java.util.Collections;
import java.util.Comparator;

import javax.json.bind.annotation.JsonbTransient;

public class IUnitSteps extends AbstractIUnitArcadCollection {

	@JsonbTransient
	private IUnitTestCase parentTestCase;

	/**
	 * Sorts ascending by order. If either step is null, the pair is treated as equal.
	 */
	private class StepComparator implements Comparator<IUnitStep> {

		@Override
		public int compare(IUnitStep o1, IUnitStep o2) {
			if (o1==null || o2==null) {
				return 0;
			} else {
				if (o1.getOrder() > o2.getOrder()) {
					return 1;
				} else if (o1.getOrder() < o2.getOrder()) {
					return -1;
				} else {
					return 0;
				}
			}
		}

	}

	public IUnitSteps(IUnitTestCase parentTestCase) {
		this.parentTestCase = parentTestCase;
	}

	public void add(IUnitStep step) {
		step.setParentTestCase(this.parentTestCase);
		add((IArcadCollectionItem)step);
	}

	public IUnitStep get(int index) {
		return (IUnitStep)items(index);
	}

	/**
	 * Matches by identity, not checkEquals, so an equal but separate step gives -1.
	 */
	public int getIndex(IUnitStep step) {
		for (int i=0;i<count();i++) {
			IUnitStep ustep = get(i);
			if (ustep == step) return i;
		}
		return -1;
	}


	@JsonbTransient
	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}

	/**
	 * Each step copy goes through add, which sets its parent to the clone's parent test case.
	 */
	public IUnitSteps duplicate(IUnitTestCase newParentTestCase) {
		IUnitSteps clone;

		// If no new parent test case is given, the current one is used
		if (newParentTestCase==null) {
			clone = new IUnitSteps(this.getParentTestCase());
		} else {
			clone = new IUnitSteps(newParentTestCase);
		}
		for (int i=0;i<this.count();i++) {
			IUnitStep p = this.get(i).duplicate();
			clone.add(p);
		}
		return clone;
	}

	/**
	 * Assumes the list is already sorted by order. For example, with A at order 1 and B at order
	 * 2, moveUp(B) gives A order 2 and B order 1, and the sort yields B, A. With equal orders the
	 * swap changes nothing, and the stable sort keeps positions.
	 */
	public void moveUp(IUnitStep step) {
		int index = getIndex(step);
		if (index>0) {
			IUnitStep previous = get(index-1);
			int previousOrder = previous.getOrder();
			previous.setOrder(step.getOrder());
			step.setOrder(previousOrder);
			Collections.sort(getList(), new StepComparator());
		}
	}

	/**
	 * Does nothing for an unknown step or the last one. Otherwise it swaps order with the next
	 * step and re-sorts, mirroring moveUp.
	 */
	public void moveDown(IUnitStep step) {
		int index = getIndex(step);
		if (index!=-1 && index<count()-1) {
			IUnitStep next = get(index+1);
			int nextOrder = next.getOrder();
			next.setOrder(step.getOrder());
			step.setOrder(nextOrder);
			Collections.sort(getList(), new StepComparator());
		}
	}

	@Override
	public int count() {
		return list.size();
	}

}
