/*
 * Reads a "sourcemembers" root and turns each "sourcemember" child into an IUnitSourceMember that
 * is appended to the repository's source member list, in document order. Text attributes are
 * stored trimmed. The two coverage attributes are stored as ints, and a blank or absent one
 * becomes 0. The parser removes nothing from the repository list, and parse returns true whenever
 * it finishes.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitSourceMember;
import com.valmera.iunit.base.core.model.Repository;

import org.w3c.dom.Element;

/**
 * code coverage parser class
 * 
 *
 */
public class CodeCoverageObjectsXMLContentParser implements IXMLContentParser{
	
	private Repository repository;
		
	public CodeCoverageObjectsXMLContentParser(Repository repository){
		this.repository = repository;
	}

	public String getRootName() {
		return "sourcemembers";
	}

	public boolean parse(Element root) {
		
		for (Element sourceMemberNode : XMLTools.getElements(root, "sourcemember")) {
			
			IUnitSourceMember sourceMember = new IUnitSourceMember(repository);
			
			String sourceMemberName  = getAttributeValue(sourceMemberNode, "name");
			String sourceFile        = getAttributeValue(sourceMemberNode, "sourcefile");
			String sourceLibrary     = getAttributeValue(sourceMemberNode, "library");
			String sourceType        = getAttributeValue(sourceMemberNode, "attribute");
			// Coverage values go through getIntAttributeValue, so text that is not a whole number
			// (for example "85%") throws NumberFormatException and ends the loop, leaving the
			// members read before it already in the repository.
			int    expectedCoverage  = getIntAttributeValue(sourceMemberNode, "expcoverage");
			int    actualCoverage    = getIntAttributeValue(sourceMemberNode, "actcoverage");
			
			sourceMember.setName(sourceMemberName);
			sourceMember.setSourceFile(sourceFile);
			sourceMember.setSourceLibrary(sourceLibrary);
			sourceMember.setSourceType(sourceType);
			sourceMember.setExpectedCoverage(expectedCoverage);
			sourceMember.setActualCoverage(actualCoverage);
			
			repository.getSourceMembers().add(sourceMember);
		
		}
		return true;
	}

	/**
	 * retrieve value for given attribute name of the node
	 * @param node
	 * @param attributeName
	 * @return
	 */
	protected int getIntAttributeValue(Element node, String attributeName){
		
		String atrValue = getAttributeValue(node, attributeName);
		
		// The value is already trimmed, so " 42 " becomes 42, while "" becomes 0 rather than an
		// error.
		if(!"".equals(atrValue)){
			 return Integer.valueOf(getAttributeValue(node, attributeName));
		}
		else{
			return 0;
		}
		
	}
	/**
	 * retrieve value for given attribute name of the node
	 * @param node
	 * @param attributeName
	 * @return
	 */
	protected String getAttributeValue(Element node, String attributeName){
		
		String attributeValue = node.getAttribute(attributeName);
		// Every value this class reads passes through here, so callers never see surrounding
		// whitespace.
		if (attributeValue != null) {
			return attributeValue.trim();
		} else {
			return "";
		}
	}

}
