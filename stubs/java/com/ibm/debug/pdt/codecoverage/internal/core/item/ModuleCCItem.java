// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.Module;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Coverage item of a module; its element in the component map holds its parts.
 */
public class ModuleCCItem extends AbstractCCItem implements ICCResultConstants
{
	private boolean fHit = false;

	public ModuleCCItem(Module module, CCData data)
	{
		super(module.getId(), module.getName(), null, data);
		fDebugInfo = module.hasDebugInfo();
	}

	/**
	 * A module of the module list that was not loaded.
	 */
	public ModuleCCItem(String name, CCData data)
	{
		super(name, null, data);
	}

	public void setHit()
	{
		fHit = true;
	}

	@Override
	public Element getElement(Document doc, AbstractCCItem parent, boolean baseline)
	{
		Element component = doc.createElement(COMPONENT);
		component.setAttribute(NAME, getName());
		component.setAttribute(HIT, fHit && !baseline ? YES : NO);
		component.setAttribute(DEBUGINFO, isDebuggable() ? YES : NO);
		setErrorAttribute(component);
		return component;
	}
}
