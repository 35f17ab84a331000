package com.valmera.iunit.base.core.ui.utils;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.base.core.commons.xml.AbstractXMLContentProvider;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtility {
	/**
	 * This encoding is used for every file written by rewriteXMLFile.
	 */
	public static final String ENCODING = "ISO8859-1";
	private XMLUtility(){
		// Do Nothing;
	}
	
	public static boolean updateXmlDocument(String filePath, AbstractXMLContentProvider content,
			String nodeToUpdate) {
		return updateXmlDocument(filePath, content, new String[]{nodeToUpdate});
	}
	
	/**
	 * Removes each named child of the root, lets the content provider rebuild them, then rewrites
	 * the file. It returns false only if loading, lookup or the update throws. Write errors are
	 * logged inside rewriteXMLFile and still yield true.
	 */
	public static boolean updateXmlDocument(String filePath, AbstractXMLContentProvider content,
			String[] nodeToUpdateArr) {
		Document document;
		Element rootNode;
		Element node;
		boolean bUpdateXMLFile;
		try {
			document = XMLTools.loadXMLFromFile(new File(filePath));
			rootNode = XMLTools.getRoot(document);
			// A null array removes nothing, so the provider updates the document as loaded.
			if (nodeToUpdateArr != null) {
				for (String nodeToUpdate : nodeToUpdateArr) {
					node = XMLTools.getElement(rootNode, nodeToUpdate);
					// A name with no matching element is skipped.
					if (node != null)
						//Delete this element first so it will be rebuild
						rootNode.removeChild(node);
				}
			}
			bUpdateXMLFile = updateXml(filePath, content, document);
			if (bUpdateXMLFile){
				return true;
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
		
	}
	
	public static void rewriteXMLFile(Document document, String filePath) {
		try {
			File file = new File(filePath);
			XMLTools.writeXMLDocumentToFile(document, file, ENCODING);
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Generally used to write xml file on local server
	 * @param xmlFilename
	 * @param content
	 * @param document
	 * @return
	 */
	public static boolean updateXml(String xmlFilename, AbstractXMLContentProvider content,Document document){
		Element rootNode = XMLTools.getRoot(document);
		content.update(document, rootNode);
		// This runs after content.update so that whitespace left around removed or rebuilt
		// elements is dropped as well.
		removeEmptySpaces(document);
		rewriteXMLFile(document, xmlFilename);
		return true;		
		
	}
	/**
	 * This method will be called to remove empty spaces from the xml tag. 
	 * where there is no text between the tags. eg: <Employees>  </Employees>
	 * @param document
	 */
	public static void removeEmptySpaces(Document document ){
		 
		try {
			XPathFactory xpathFactory = XPathFactory.newInstance();
			
			// XPath to find empty text nodes.
			XPathExpression xpathExp = xpathFactory.newXPath().compile(
				    "//text()[normalize-space(.) = '']");  
			
			NodeList emptyTextNodes = (NodeList) 
			        xpathExp.evaluate(document, XPathConstants.NODESET);
			// Remove each empty text node from document.
			for (int i = 0; i < emptyTextNodes.getLength(); i++) {
			    Node emptyTextNode = emptyTextNodes.item(i);
			    emptyTextNode.getParentNode().removeChild(emptyTextNode);
			}
			
		} catch (XPathExpressionException e) {
			MessageManager.addException(e);
		}
	
	}
	/**
	 * Write to IFSPath/XML file
	 * @param fileName
	 * @param provider
	 * @return
	 */
	public static boolean writeIFSXMLFile(String fileName,IXMLContentProvider provider){
		// The file is opened on the shared ArcadConnection system.
		IFSFile file = new IFSFile(ArcadConnection.getAS400(), fileName);
		try {
			// If the existence check or creation fails, it is logged and writing is still
			// attempted below.
			if(!file.exists()){
				file.createNewFile();
			}
		} catch (IOException e) {
			MessageManager.addException(e, 4);
		}
		// Closing the writer flushes the buffered XML through fw. Any failure here is logged and
		// returns false.
		try (
			IFSFileWriter fw = new IFSFileWriter(file);
			PrintWriter writer = new PrintWriter(new BufferedWriter(fw));
	    ) {
			 String xml = XMLUtils.createXml(provider);
			 writer.write(xml);
			 if (writer.checkError()) {
				 throw new IOException("Error writing " + fileName); //$NON-NLS-1$
			 }
	    }catch (AS400SecurityException | IOException | TransformerException | ParserConfigurationException e) {
			MessageManager.addException(e, 4);
			return false;
		} 
		return true;
								
	}
	
	public static String getAttribute(Element node, String attributeName) {
		String atrValue = node.getAttribute(attributeName);
		if (atrValue == null) {
			atrValue = ""; //$NON-NLS-1$
		}
		return atrValue;
	}
	
	public static int getIntAttribute(Element node, String attributeName) {
		String atrValue = node.getAttribute(attributeName);
		// A missing or empty attribute yields -1, which cannot be told apart from a literal "-1".
		// A non-numeric value throws NumberFormatException.
		if (atrValue == null || "".equals(atrValue)) { //$NON-NLS-1$
			return -1;
		}
		return Integer.valueOf(atrValue);
	}
	
	public static void removeAllChildNodes(Element parentNode) {
		// Always removing the first child empties the node, because the child list shrinks after
		// each removal.
		while (parentNode.hasChildNodes()) {	    
			parentNode.removeChild(parentNode.getFirstChild());	      
		}
	}
	
	/**
	 * This method is to get 'TextContent' attribute from Element Node. If ‘TextContent’ attribute is NULL or Empty
	 * String then the method will return Empty string.
	 * @param node
	 * @return
	 */
	
	public static String getTextContent(Element node) {
		return node.getTextContent() == null ? "" : node.getTextContent();
	}
	
}
