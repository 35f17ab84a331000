// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonarqube;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporterInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a result in SonarQube's generic coverage format: one file element per source file, with
 * one lineToCover element per executable line that says whether the line was hit.
 */
public class CCSonarQubeExporter extends CCAbstractExporter
{
	public static final String CCEXPORTERTYPE = "CCSONARQUBE"; //$NON-NLS-1$

	public CCSonarQubeExporter()
	{
		super("SonarQube exporter"); //$NON-NLS-1$
	}

	@Override
	public String getType()
	{
		return CCEXPORTERTYPE;
	}

	/**
	 * @return null: this exporter has no settings.
	 */
	@Override
	public ICCExporterSettings getSettings()
	{
		return null;
	}

	/**
	 * @param target
	 *            The file to write; an existing file is replaced.
	 */
	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String target, boolean logging)
			throws CCExportException
	{
		CCResultExporterInfo info = new CCResultExporterInfo(target);
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("coverage"); //$NON-NLS-1$
			root.setAttribute("version", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			doc.appendChild(root);
			for (ICCFile file : result.getFiles())
			{
				Element fileElem = doc.createElement("file"); //$NON-NLS-1$
				fileElem.setAttribute("path", file.getQualifiedName()); //$NON-NLS-1$
				root.appendChild(fileElem);
				Set<Integer> hits = new HashSet<Integer>(Arrays.asList(file.getLines(true)));
				for (Integer line : file.getLines(false))
				{
					Element lineElem = doc.createElement("lineToCover"); //$NON-NLS-1$
					lineElem.setAttribute("lineNumber", line.toString()); //$NON-NLS-1$
					lineElem.setAttribute("covered", Boolean.toString(hits.contains(line))); //$NON-NLS-1$
					fileElem.appendChild(lineElem);
				}
			}
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			tr.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			tr.transform(new DOMSource(doc), new StreamResult(new File(target)));
			info.setSuccessful();
		}
		catch (Exception e)
		{
			info.addMessage(e);
			throw new CCExportException(e);
		}
		return info;
	}
}
