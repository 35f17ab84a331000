package com.valmera.iunit.base.core.model;

import java.util.Arrays;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;

/**
 * This class contains the list of all parameters of a particular procedure.
**/
public class IUnitParameters extends AbstractIUnitItems {

	private IUnitProcedure parentProcedure;

	private int keyIndex = 0;

	public IUnitParameters() {
		super(null);
	}

	public IUnitParameters(IUnitProcedure parentProcedure) {
		// Requires a non-null procedure whose parent object is set.
		super(parentProcedure.getParentObject().getParentRepository());
		this.parentProcedure = parentProcedure;
	}

	public void setParentProcedure(IUnitProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
		// A null procedure clears the link but keeps the current repository.
		if (parentProcedure != null) {
			setParentRepository(parentProcedure.getParentRepository());
		}
	}
	
	/**
	 * Get the current index of the passed parameter.
	 * 
	 * @param currparam
	 * @return
	 */
	public int getIndex(IUnitParameter currparam) {
		return getList().indexOf(currparam);
	}
	
	/**
	 * Insert new parameter into the list of parameters , The new parameter will be inserted bellow the current parameter. <br>
	 * Note: if the current parameter was a DS all DS subfields parameters will shift to be bellow the new parameter. 
	 * 
	 * @param currparam
	 * @param newparam
	 */
	public void insert(IUnitParameter currparam, IUnitParameter newparam) {
		int index = getIndex(currparam);
		// If currparam is not in the list, the new parameter is appended at the end.
		if (index == -1) {
			add(newparam);
		} else {
			// If Parent then shift subfields to the next parent.
			String subFieldType = ArcadConnector.nullString(currparam.getSubFieldType());
			if (subFieldType.equals("DS")) { //$NON-NLS-1$
				Object[] kids = getChildren(currparam);
				// For a DS, the insert point moves past its children. For example, a DS at index 2
				// with 3 children gives index 5, so the new parameter goes in at 6.
				index += kids.length;
			}
			// It is set in the same level of current parameter, but can not do any shift logic. Nor automatic Ordinal change.
			int level = currparam.getLevel();
			newparam.setLevel(level);
			// Only the level and procedure are set; ordinals are not renumbered.
			newparam.setParentProcedure(this.parentProcedure);
			insert(index + 1, newparam);
		}
	}

	/**
	 * Changes the hierarchy level ( Nesting level in case of DS) of the parameter to be one level deeper and with ordinal below the last of its children.
	 * Note: No ordinal change occur - No Automatic Ordinal change. 
	 * 
	 * @param newParent
	 * @param currChild
	 */
	public void insertChild(IUnitParameter newParent, IUnitParameter currChild) {
		// index() returns 0 for a parent that is not a DS, so nothing is skipped here in that
		// case.
		int index = index(newParent, currChild);
		if (index > -1) { // found
			// It is set one level below the new parent
			int level = newParent.getLevel();
			// The child goes one level deeper than the new parent, right after the parent's
			// current last descendant, which keeps the original order across repeated calls.
			currChild.setLevel(level + 1);
			currChild.setParentProcedure(this.parentProcedure);
			insert(index + 1, currChild);
		}
	}

	/**
	 * get the ordinal number of the parent in case of DS then get the ordinal number of the last parameter in that tree structure
	 * @param parentparam
	 * @param newparam
	 * @return
	 */
	public int index(IUnitParameter parentparam, IUnitParameter newparam) {
		// For a DS, returns the list index of its last descendant, descending through a last child
		// that is itself a DS. For a DS with no children, returns the DS's own index. newparam
		// does not affect the result.
		int ind1 = 0;
		if (parentparam.getSubFieldType().equals("DS")) { //$NON-NLS-1$
			Object[] kids = getChildren(parentparam); // kids
			if (kids.length > 0) {
				// put ind1 as last kid
				IUnitParameter param = (IUnitParameter) kids[kids.length - 1];
				// check that last kids may be DS itself then got to its last kid
				if (!param.getSubFieldType().equals("DS")) { //$NON-NLS-1$
					ind1 = getIndex(param);
				} else {
					ind1 = index(param, newparam);
				}
			} else {
				ind1 = getIndex(parentparam);
			}
		}
		return ind1;
	}
	
	/**
	 * This method will insert the sourceparam before the targetparam. <p> In case of source param is row of hierarchy ( i.e. DS) then the children also 
	 * will be inserted the same way by executing the same Algorithm recursively for them.
	 * 
	 * @param sourceparam
	 * @param targetparam
	 * @return
	 */
	public boolean insertBefore(IUnitParameter sourceparam, IUnitParameter targetparam) {
		Object[] kids = null;
		if (sourceparam.getSubFieldType().equals("DS")) { //$NON-NLS-1$
			// Children are collected before deletion, because delete() also removes them.
			kids = getChildren(sourceparam);
		}
		if (getIndex(targetparam) < 0 || Arrays.asList(getChildren(sourceparam)).contains(targetparam)) {
			return false;
		}
		delete(sourceparam);
		// The target is looked up after the deletion, so the index is in the shortened list.
		int targetIndex = getIndex(targetparam);
		if (targetIndex >= 0) {
			insert(targetIndex, sourceparam);
		} else {
			// If the target is not in the list, returns false.
			return false;
		}
		if (sourceparam.getSubFieldType().equals("DS") && kids != null) { //$NON-NLS-1$
			for (Object object : kids) {
				IUnitParameter childParam = (IUnitParameter) object;
				// Each child is reinserted under sourceparam, one level below it and after the
				// previously placed child.
				insertChild(sourceparam, childParam);
			}
		}
		// set kids shifted to source parameter
		return true;
	}

	/**
	 * This method will insert the sourceparam after the targetparam. <p> In case of source param is row of hierarchy ( i.e. DS) then the children also  will be inserted the same way by executing the same Algorithm recursively for them.
	 * @param sourceparam
	 * @param targetparam
	 * @return
	 */
	public boolean insertAfter(IUnitParameter sourceparam, IUnitParameter targetparam) {
		Object[] kids = null;
		if (sourceparam.getSubFieldType().equals("DS")) { //$NON-NLS-1$
			// Children are captured before delete() removes them with the parent.
			kids = getChildren(sourceparam);
		}
		if (getIndex(targetparam) < 0 || Arrays.asList(getChildren(sourceparam)).contains(targetparam)) {
			return false;
		}
		delete(sourceparam);
		int targetIndex = getIndex(targetparam);
		if (targetIndex >= 0) {
			// Placed after targetparam and, for a DS, after its last descendant.
			if ("DS".equals(targetparam.getSubFieldType())) { //$NON-NLS-1$
				targetIndex = index(targetparam, sourceparam);
			}
			insert(targetIndex + 1, sourceparam);
		} else {
			return false;
		}
		if (sourceparam.getSubFieldType().equals("DS") && kids != null) { //$NON-NLS-1$
			for (Object object : kids) {
				IUnitParameter childParam = (IUnitParameter) object;
				insertChild(sourceparam, childParam);
			}
		}
		return true;
	}

	/**
	 * Delete the parameter together with its children.
	 * 
	 * @param param
	 */
	public void delete(IUnitParameter param) {
		// Only the children returned by getChildren are removed before the parameter itself. The
		// casts select the inherited single-item delete, not this method.
		Object[] kids = getChildren(param);
		if (kids.length > 0) {
			for (Object o : kids) {
				delete((IArcadCollectionItem) o);
			}
		}
		delete((IArcadCollectionItem) param);
	}

	public void add(IUnitParameter parameter) {
		// The parameter is linked to this list's procedure before it is stored.
		parameter.setParentProcedure(this.parentProcedure);
		add((IArcadCollectionItem) parameter);
	}

	public void addAll(IUnitParameters parameters) {
		// Entries are added as they are, without being linked to this list's procedure.
		getList().addAll(parameters.getList());
	}

	public IUnitParameter get(int index) {
		return (IUnitParameter) items(index);
	}
	
	/**
	 * Duplicate the IUnitParamteres, skipping the "Returned Value" parameter.
	 * @return
	 */
	public IUnitParameters duplicate(IUnitProcedure parentProcedure) {
		IUnitParameters clone = new IUnitParameters(parentProcedure);
		for (int i = 0; i < count(); i++) {
			// Each parameter is copied before the name check. "Returned Value" is matched ignoring
			// case and left out of the clone.
			IUnitParameter p = get(i).duplicate();
			if(!"Returned Value".equalsIgnoreCase(p.getName())) //$NON-NLS-1$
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
