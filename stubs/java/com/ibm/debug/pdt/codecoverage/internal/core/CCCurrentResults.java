// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.AbstractCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The modules and parts of a running collection, and the compiled result they are written to:
 * the coverage data file (.clcoveragedata), its baseline (.metadata) and the component map
 * (.componentMap) in the results directory.
 */
public class CCCurrentResults implements ICCResultConstants
{
	private final List<ModuleCCItem> fModules = new ArrayList<ModuleCCItem>();
	private final Map<Integer, PartCCItem> fParts = new LinkedHashMap<Integer, PartCCItem>();
	private final List<String> fModuleList = new ArrayList<String>();

	/**
	 * Add a module or part item.
	 */
	public void add(AbstractCCItem item)
	{
		if (item instanceof ModuleCCItem)
		{
			fModules.add((ModuleCCItem) item);
		}
		else if (item instanceof PartCCItem)
		{
			fParts.put(item.getId(), (PartCCItem) item);
		}
	}

	public ModuleCCItem getModule(int id)
	{
		for (ModuleCCItem module : fModules)
		{
			if (module.getId() == id)
			{
				return module;
			}
		}
		return null;
	}

	public PartCCItem getPart(int id)
	{
		return fParts.get(id);
	}

	public boolean isEmpty()
	{
		return fModules.isEmpty() && fParts.isEmpty();
	}

	/**
	 * Add a module name of the test's module list.
	 */
	public void addModuleList(String moduleName)
	{
		fModuleList.add(moduleName.trim());
	}

	/**
	 * Add the modules of the module list that were not loaded, as modules not hit.
	 */
	public void processModuleList(CCData data)
	{
		for (String name : fModuleList)
		{
			boolean loaded = false;
			for (ModuleCCItem module : fModules)
			{
				loaded |= module.getName().equals(name);
			}
			if (!loaded)
			{
				fModules.add(new ModuleCCItem(name, data));
			}
		}
	}

	/**
	 * Write the results of a collection, with those of the previous results it appends to, and
	 * zip the results directory if asked.
	 *
	 * @return The files written: the data, baseline and component map files, or the zip file.
	 */
	public static File[] exportResults(CCData data) throws Exception
	{
		CCCurrentResults results = data.getCurrentResults();
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document coverage = builder.newDocument();
		Document baseline = builder.newDocument();
		Document map = builder.newDocument();
		Element coverageRoot = setRootAttributes(coverage.createElement(LLC), data);
		Element baselineRoot = setRootAttributes(baseline.createElement(LLC), data);
		Element components = map.createElement(COMPONENTS);
		coverage.appendChild(coverageRoot);
		baseline.appendChild(baselineRoot);
		map.appendChild(components);

		for (ModuleCCItem module : results.fModules)
		{
			Element component = module.getElement(map, null, false);
			for (PartCCItem part : results.fParts.values())
			{
				if (part.getParent() == module)
				{
					component.appendChild(part.getElement(map, module, false));
				}
			}
			components.appendChild(component);
		}
		for (PartCCItem part : results.fParts.values())
		{
			for (FileCCItem file : part.getFiles())
			{
				coverageRoot.appendChild(file.getElement(coverage, part, false));
				baselineRoot.appendChild(file.getElement(baseline, part, true));
			}
		}
		if (data.isPreviousResults())
		{
			CCPreviousResults previous = data.getPreviousResults();
			for (Element module : previous.getModules())
			{
				components.appendChild(map.importNode(module, true));
			}
			for (Element file : previous.getFiles(false))
			{
				coverageRoot.appendChild(coverage.importNode(file, true));
			}
			for (Element file : previous.getFiles(true))
			{
				baselineRoot.appendChild(baseline.importNode(file, true));
			}
		}

		File[] files = { data.getCoverageDataFile(), data.getBaseLineFile(), data.getComponentMapFile() };
		write(coverage, files[0]);
		write(baseline, files[1]);
		write(map, files[2]);
		if (data.isZipResults())
		{
			File resultsDir = data.getResultsPath(false).toFile();
			File zip = new File(resultsDir.getPath() + '.' + data.getZipResultExtension());
			CCUtilities.zipFolder(resultsDir, zip);
			return new File[] { zip };
		}
		return files;
	}

	private static Element setRootAttributes(Element root, CCData data)
	{
		long elapsedTime = data.getElapsedTime();
		if (elapsedTime == 0 && data.fStartTime != 0)
		{
			elapsedTime = System.currentTimeMillis() - data.fStartTime;
		}
		root.setAttribute(CC_LEVEL, data.getLevel().toString());
		root.setAttribute(CC_VIEW, data.getCoverageView().toString());
		root.setAttribute(TESTCASE, data.getTestCase());
		root.setAttribute(TAG, data.getTag());
		root.setAttribute(ENGINE_KEY, data.getDebugTarget().getDebugEngine().getUniqueEngineKey());
		root.setAttribute(ENGINEVERSION, data.getEngineVersion());
		root.setAttribute(PLUGINVERSION, data.getPluginVersion());
		root.setAttribute(ELAPSED_TIME_MILIS, Long.toString(elapsedTime));
		root.setAttribute(CURRENT_TIME_MILIS, Long.toString(data.fStartTime));
		return root;
	}

	private static void write(Document doc, File file) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}
