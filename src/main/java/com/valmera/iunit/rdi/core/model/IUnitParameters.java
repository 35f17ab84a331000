/*
 * Keeps a procedure's parameters as one flat, ordered list in which a data structure ("DS")
 * parameter is followed by its children, each entry carrying a level. The insert and move methods
 * compute positions from getIndex plus the child count of a DS entry, so a new or moved parameter
 * lands after a whole structure rather than inside it. add, insert and insertChild set the owning
 * procedure on each parameter they place. The repository comes from the procedure's parent object
 * in the constructor, or from the procedure itself in setParentProcedure.
 */
package com.valmera.iunit.rdi.core.model;

import java.util.Arrays;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;

public class IUnitParameters extends AbstractIUnitItems {
	
	/**
	 * Procedure set on parameters as they are added or inserted; null after the no-argument
	 * constructor until setParentProcedure is called.
	 */
	private IUnitProcedure parentProcedure;
	
	private int keyIndex = 0;
	
	/**
	 * Leaves both the repository and the parent procedure null; setParentProcedure fills them in
	 * later, as IUnitProcedure.getParameters does.
	 */
	public IUnitParameters() {
		super(null);
	}
	/**
	 * Requires a procedure whose parent object is set, since the repository is taken from that
	 * object.
	 */
	public IUnitParameters(IUnitProcedure parentProcedure) {
		super(parentProcedure.getParentObject().getParentRepository());
		this.parentProcedure = parentProcedure;
	}
	
	public void setParentProcedure(IUnitProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
		// A null procedure clears the link but leaves the current repository in place.
		if (parentProcedure != null)
			setParentRepository(parentProcedure.getParentRepository());
	}

	public int getIndex(IUnitParameter parameter) {
		return getList().indexOf(parameter);
	}

	/**
	 * Places newParameter as a sibling right after parameter, at the same level. For a DS
	 * parameter the insertion point skips its children: with parameter at index 2 and three
	 * children at 3 to 5, newParameter goes to index 6. When parameter is not in the list,
	 * newParameter is simply appended.
	 */
	public void insert(IUnitParameter parameter, IUnitParameter newParameter) {
		int index = getIndex(parameter);
		if (index == -1) {
			add(newParameter);
		} else {
			String subFieldType = ArcadConnector.nullString(parameter.getSubFieldType());
			if (subFieldType.equals("DS")) {
				Object[] kids = getChildren(parameter);
				index += kids.length;
			}
			int level = parameter.getLevel();
			newParameter.setLevel(level);
			newParameter.setParentProcedure(parentProcedure);
			insert(index + 1, newParameter);
		}
	}
	
	/**
	 * Places newParameter one level deeper than parameter, after parameter's existing children
	 * when parameter is a DS, so repeated calls keep the children in call order. Nothing is
	 * inserted when the computed index is negative.
	 */
	public void insertChild(IUnitParameter parameter, IUnitParameter newParameter) {
		int index = getIndex(parameter);
		if (parameter.getSubFieldType().equals("DS")) {
			Object[] kids = getChildren(parameter);
			index += kids.length;
		}
		if (index > -1) {
			int level = parameter.getLevel();
			newParameter.setLevel(level + 1);
			newParameter.setParentProcedure(parentProcedure);
			insert(index + 1, newParameter);
		}
	}

	/**
	 * The children are captured before delete() removes them together with source. They are then
	 * reinserted under the moved source, and each lands after those already placed, which keeps
	 * their order. Returns false, leaving the list unchanged, when target is not in the list or
	 * is one of source's children.
	 */
	public boolean insertBefore(IUnitParameter source, IUnitParameter target) {
		Object[] kids = null;
		if (source.getSubFieldType().equals("DS"))
			kids = getChildren(source);
		if (getIndex(target) < 0 || Arrays.asList(getChildren(source)).contains(target))
			return false;
		delete(source);
		int targetIndex = getIndex(target);
		if (targetIndex >= 0) {
			// The target index is read only after delete, because removing source and its children
			// shifts the positions that follow.
			insert(targetIndex, source);
			// Each child is reinserted one level below source, whatever level it had before.
			if (source.getSubFieldType().equals("DS") && (kids != null))
				for (Object object : kids)
					insertChild(source, (IUnitParameter)object);
			return true;
		}
		return false;
	}

	/**
	 * Works like insertBefore, but source is placed after target and, when target is a "DS",
	 * after target's children.
	 */
	public boolean insertAfter(IUnitParameter source, IUnitParameter target) {
		Object[] kids = null;
		if (source.getSubFieldType().equals("DS"))
			kids = getChildren(source);
		if (getIndex(target) < 0 || Arrays.asList(getChildren(source)).contains(target))
			return false;
		delete(source);
		int targetIndex = getIndex(target);
		// When target is a DS, source goes after target's last child rather than between target
		// and its children.
		if (targetIndex >= 0 && ArcadConnector.nullString(target.getSubFieldType()).equals("DS"))
			targetIndex += getChildren(target).length;
		if (targetIndex >= 0) {
			insert(targetIndex + 1, source);
			if (source.getSubFieldType().equals("DS") && (kids != null))
				for (Object object : kids)
					insertChild(source, (IUnitParameter)object);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes parameter's children before parameter itself. The casts select the inherited
	 * single-item delete, so this method is not re-entered for the children's own children.
	 */
	public void delete(IUnitParameter parameter) {
		Object[] kids = getChildren(parameter);
		if (kids.length > 0)
			for (Object o : kids)
				delete((IArcadCollectionItem)o);
		delete((IArcadCollectionItem)parameter);
	}
	
	/**
	 * The cast selects the inherited add, so the call does not come back into this method.
	 */
	public void add(IUnitParameter parameter) {
		parameter.setParentProcedure(parentProcedure);
		add((IArcadCollectionItem) parameter);
	}

	/**
	 * Appends the other collection's items directly to the backing list; their parent procedure is
	 * left as it was.
	 */
	public void addAll(IUnitParameters parameters) {
		getList().addAll(parameters.getList());
	}

	
	public IUnitParameter get(int index) {
		return (IUnitParameter) super.items(index);
	}
	
	/**
	 * Each parameter is copied through its own duplicate and added to a collection owned by
	 * pProcedure, so every copy points at the new procedure.
	 */
	public IUnitParameters duplicate(IUnitProcedure pProcedure) {
		IUnitParameters clone = new IUnitParameters(pProcedure);
		for (int i = 0; i < count(); i++) {
			IUnitParameter p = this.get(i).duplicate();
			clone.add(p);
		}
		return clone;
	}

	@Override
	public int count() {
		return list.size();
	}
	
	public int getKeyIndex() {
		return keyIndex;
	}
	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
}
