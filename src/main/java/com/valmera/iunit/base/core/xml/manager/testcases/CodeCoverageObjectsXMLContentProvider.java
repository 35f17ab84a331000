/*
 * Writes a single IUnitSourceMember into the "sourcemembers" document using the attribute names
 * that CodeCoverageObjectsXMLContentParser reads back. provide always appends a new "sourcemember"
 * element. What update does depends on the isExpUpdate flag given at construction. When the flag
 * is false it appends like provide. When it is true it rewrites only the expcoverage of the first
 * element that matches the member on name, library, attribute and sourcefile, and leaves
 * actcoverage unchanged; if no element matches, the document is left as it was.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.base.core.model.IUnitSourceMember;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Code coverage objects XMLContent provider.
 * 
 */
public class CodeCoverageObjectsXMLContentProvider extends AbstractXMLContentProvider {

	private IUnitSourceMember sourceMember;
	/**
	 * Defaults to false, so a provider built with the one-argument constructor appends on update
	 * instead of searching.
	 */
	private boolean isExpUpdate = false;
	
	
	public CodeCoverageObjectsXMLContentProvider(IUnitSourceMember sourceMember){
		this.sourceMember = sourceMember;
	}
	
	public CodeCoverageObjectsXMLContentProvider(IUnitSourceMember sourceMember, boolean isExpUpdate){
		this.sourceMember 	= sourceMember;
		this.isExpUpdate    = isExpUpdate;
	}
	

	public String getEncoding() {
		return("ISO8859-1");
	}

	public String getRootName() {
		return("sourcemembers");
	}

	public void provide(Document document, Element root) {
		
		addNewObjectNode(root);
		
	}

	public void update(Document document, Element root) {
		
		if(this.isExpUpdate){
			
			Iterator<Element> itr = XMLTools.getElements(root, "sourcemember").iterator();
			
			while(itr.hasNext()){
				Element sourceMbrNode = itr.next();
				String sourceName         = getAttributeValue(sourceMbrNode, "name");
				String sourceLib          = getAttributeValue(sourceMbrNode, "library");
				String sourceType         = getAttributeValue(sourceMbrNode, "attribute");
				String sourceFile         = getAttributeValue(sourceMbrNode, "sourcefile");
			
				// All four fields must match, ignoring case; the node values are trimmed but the
				// member's getters are compared as they are, so a member value with trailing
				// blanks does not match.
				if( sourceMember.getName().equalsIgnoreCase(sourceName)    &&
					sourceMember.getSourceLibrary().equalsIgnoreCase(sourceLib) &&
					sourceMember.getSourceType().equalsIgnoreCase(sourceType) && 
					sourceMember.getSourceFile().equalsIgnoreCase(sourceFile)){
				
					if(isExpUpdate){
						sourceMbrNode.removeAttribute("expcoverage");
						sourceMbrNode.setAttribute("expcoverage", String.valueOf(sourceMember.getExpectedCoverage()));
					}
					// Stops at the first match, so if two elements hold the same member, only the
					// earlier one is updated.
					return;
				}
		
			}
		}
		else{
			addNewObjectNode(root);
		}
	}
	
	/**
	 * Only the name is trimmed here; the other values are written as given, and the parser trims
	 * them when it reads them back.
	 */
	private void addNewObjectNode(Element root){
		Element sourceMbrNode  = XMLTools.addElement(root, "sourcemember");
		sourceMbrNode.setAttribute("name",sourceMember.getName().trim());
		sourceMbrNode.setAttribute("sourcefile",sourceMember.getSourceFile());
		sourceMbrNode.setAttribute("library",sourceMember.getSourceLibrary());
		sourceMbrNode.setAttribute("attribute",sourceMember.getSourceType());
		sourceMbrNode.setAttribute("actcoverage",String.valueOf(sourceMember.getActualCoverage()));
		sourceMbrNode.setAttribute("expcoverage", String.valueOf(sourceMember.getExpectedCoverage()));
	}

	/**
	 * retrieve value for given attribute name of the node
	 * @param node
	 * @param attributeName
	 * @return
	 */
	protected String getAttributeValue(Element node, String attributeName){
		
		String attributeValue = node.getAttribute(attributeName);
		if (attributeValue != null) {
			return attributeValue.trim();
		} else {
			return "";
		}
	}
}
