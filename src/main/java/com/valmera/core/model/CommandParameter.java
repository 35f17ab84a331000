/*
 * Holds one parameter of a command definition, built from a Parm XML element: its attributes, its
 * current value and its special values. The value comes from the caller's parameters or, when none
 * is given, from the defaults in the definition. A surrounding quote is then removed.
 */
package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.aev.core.tools.XMLTools;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommandParameter {
	
	protected String value;
	protected String prompt;
	protected Object max;
	protected Object min;
	protected Object length;
	protected String type;
	protected String keyword;
	protected List<String> specialValues;

	public CommandParameter(Node item, Hashtable<String, String> currentParameters) {
		NamedNodeMap attributes = item.getAttributes();
		this.keyword = XMLTools.getStringAttribute(attributes, "Kwd");
		this.type = XMLTools.getStringAttribute(attributes, "Type");
		this.length = XMLTools.getIntegerAttribute(attributes, "Len");
		this.min = XMLTools.getIntegerAttribute(attributes, "Min");
		this.max = XMLTools.getIntegerAttribute(attributes, "Max");
		this.prompt = XMLTools.getStringAttribute(attributes, "Prompt");
		this.value = currentParameters.get(this.keyword);
		if (StringTools.isEmpty(this.value)) {
			// For a qualified parameter, the default of each Qual child is put in front of the
			// value so far, so defaults FILE then *LIBL give *LIBL/FILE.
			if (this.type.equalsIgnoreCase("qual")) {
				NodeList nodes = item.getChildNodes();
				for (int i=0; i<nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node.getNodeName().equalsIgnoreCase("qual")) {
						NamedNodeMap qualAttributes = node.getAttributes();
						String dft = XMLTools.getStringAttribute(qualAttributes, "Dft");
						if (!StringTools.isEmpty(dft)) {
							this.value = this.value == null ? dft : dft + "/" + this.value;
						}
					}
				}
			} else {
				// Otherwise the Parm's own default is used, which may leave the value unset.
				this.value = XMLTools.getStringAttribute(attributes, "Dft");
			}
		}

		// Removing extra quotes.
		if (!StringTools.isEmpty(this.value)) {
			// The leading and trailing quotes are removed separately, so 'ABC' becomes ABC, and a
			// value quoted on one side only loses just that quote.
			if (value.startsWith("'")) {
				this.value = StringUtils.truncate(value, 1, value.length());
			}
			if (value.endsWith("'")) {
				this.value = StringUtils.truncate(value, 0, value.length() - 1);
			}
		}
		
		this.specialValues = new ArrayList<String>();
		NodeList childNodes = item.getChildNodes();
		for (int i = 0; i< childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			// Collects the Val attribute of each child of every SpcVal element, in document order.
			if (childNode.getNodeName().equalsIgnoreCase("spcval")) {
				NodeList valuesNode = childNode.getChildNodes();
				for (int j = 0; j < valuesNode.getLength(); j++) {
					this.specialValues.add(XMLTools.getStringAttribute(valuesNode.item(j).getAttributes(), "Val"));
				}
			}
		}
	}
	
	public String getValue() {
		return value;
	}
	
	public String getPrompt() {
		return prompt;
	}
	
	public Object getMax() {
		return max;
	}
	
	public Object getMin() {
		return min;
	}
	
	public Object getLength() {
		return length;
	}
	
	public String getType() {
		return type;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public List<String> getSpecialValues() {
		return specialValues;
	}
	
	@Override
	public String toString() {
		// A null value is written as the text null, as Java string concatenation does.
		return this.keyword + "(" +this.value + ")";
	}
}
