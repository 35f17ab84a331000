package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Coverage item for a part, holding the file items of the part.
 */
public class PartCCItem extends AbstractCCItem {

	protected HashMap<Integer,FileCCItem> fFileItemsById = new HashMap<Integer,FileCCItem>();
	protected int fLanguage = 0;	

	/**
	 * Constructor used by file importers
	 * @param name
	 * @param parentItem
	 * @param ccData
	 */
	public PartCCItem(String name, AbstractCCItem parentItem, CCData ccData) {
		super(name, parentItem, ccData);
	}

	/**
	 * Constructor of a PartCCItem working with a Part and retrieving file information
	 * from a debug engine.
	 * 
	 * @param p - <CODE>Part</CODE> corresponding to the CC file
	 * @param parentItem - <CODE>ModuleCCItem</CODE> which is the parent of this PartCCItem
	 * @param ccData - <CODE>CCData</CODE> containing coverage specific attributes for this CC
	 * @throws EngineConnectionException Thrown when connection is lost
	 */
	public PartCCItem(Part p, ModuleCCItem parentItem, CCData ccData) throws EngineConnectionException {
		super(p.getId(), p.getName(), parentItem, ccData);
		if (CCUtilities.fLogging) CCUtilities.log("Part :" + getId() + " >" + getName());

		// Cleared before the debuggable check, so a non-debuggable part keeps false and gets no
		// file items.
		fDebugInfo = false;
		if (!p.isDebuggable())
		{
			return;
		}
		if (p.getLanguage() != null)
		{
			fLanguage = p.getLanguage().getId();
		}
		
		View v = null;
		if (fData.getPreferredViewInfo() != null)
		{
			v = p.getView(fData.getPreferredViewInfo());
		}
		
		if (v == null)
		{
			v = p.getView(fData.getViewInfo());
		}
		
		if (v != null)
		{
			// Must precede add: FileECCItem.initFile reads the part's current view id to request
			// file content.
			p.setCurrentView(v);
			
			ViewFile[] vFiles = v.getViewFiles();
			for (ViewFile vFile : vFiles)
			{
				// Set before the file item is created, so creation sees the setting.
				vFile.setIncludeInternalEntryPoints(false);
				try
				{
					add(vFile, ccData);
					// True if any one file verifies.
					if (isVerified(vFile)) //for debugging messages purpose
						fDebugInfo = true;
				}
				catch (EngineConnectionException ece) {
					// A lost connection aborts the whole part. Any other failure only skips this
					// file with a warning.
					throw ece;
				}
				catch (Exception e)
				{
					this.setError(ICCResultConstants.MSGLEVEL.WARNING, NLS.bind(Messages.CRRDG7123, vFile.getFileName()), false, null);
					CCUtilities.log(IStatus.ERROR, String.format("File %s not processed due to error : %s", vFile.getFileName(), e.getMessage()), e);
				}
			}
        //if auto enabled no entry breakpoints
			if (fData.isAutoEntryBreakpointEnabled())
			{
				if (CCUtilities.fLogging) CCUtilities.log(IStatus.INFO, "Auto entry enabled, no entry breakpoints set");
				return;
			}
			
			addEntryBreakpoints(p.getDebugEngine());
		}
		else
		{
			this.setError(ICCResultConstants.MSGLEVEL.WARNING, NLS.bind(Messages.CRRDG7131, getListingName(fData.getCoverageView())), false, null);
		}		
	}

	protected String getListingName(ICCConstants.COVERAGE_VIEW view) 
	{
		return view.toString();
	}

	
	/**
	 * Add a file to the PartCCitem
	 * @param vFile {@link ViewFile} the file to add
	 * @param ccData
	 * @return {@link FileCCItem} the added file item
	 * @throws EngineConnectionException
	 */
  	protected FileCCItem add(ViewFile vFile, CCData ccData) throws EngineConnectionException
	{
		FileCCItem fileItem = ccData.getItemFactory().createFile(vFile,this,ccData);
		// A file with an id already present replaces the earlier item.
		fFileItemsById.put(Integer.valueOf(fileItem.getId()),  fileItem);

		return fileItem;		
	}
  	
	/**
  	* Add entry breakpoints for all functions in the part's files
  	* @param debugEngine
  	*/
  	protected void addEntryBreakpoints(DebugEngine debugEngine)
  	{
  		if (CCUtilities.fLogging) CCUtilities.log(String.format("Setting entry breakpoints for part :(%d) %s", getId(), getName()));
  		//Send all the individual function breakpoint requests at one time
  		EReqBreakpointMultiple multiple = null;
  		boolean supportsMultiple = fData.supportsMultipleBreakpointRequests();
  		if (supportsMultiple)
  			multiple = new EReqBreakpointMultiple(fData.getEngineSession());
  			
  		for (Iterator<FileCCItem> fileI = fFileItemsById.values().iterator(); fileI.hasNext();) {
  			FileCCItem fileItem = fileI.next();
  			FunctionCCItem[] funcs = fileItem.getFunctions();
  			for (FunctionCCItem func : funcs) {
  				// With previous results, a fully hit function is marked hit and gets no
  				// breakpoint.
  				if (fData.isPreviousResults() && func.isAllHit())
  				{
  					if (CCUtilities.fLogging) CCUtilities.log(String.format("Function %s covered, not adding entry breakpoint", func.getName()));
  					func.setHit();
  					continue;
  				}
  				if (CCUtilities.fLogging) CCUtilities.log(String.format("Function breakpoint %s", func.getName()));
  				
  				EReqBreakpointLocation breakReq = null;
  				try {
  					breakReq = func.createBreakpointRequest();
  					if (breakReq == null)
  					{
  						// No entry request is available, so line breakpoints are set instead.
  						func.addLineBreakpoints();
  					}
  					else
  					{
  						if (supportsMultiple)
  						{
  							multiple.addRequest(breakReq);
  							if (multiple.getNumRequests() == 1024)
  							{
  								//Reached maximum allowable requests so process
  								debugEngine.processRequest(multiple);
  								multiple.clearRequests();
  							}
  						}
  						else
  						{
  							debugEngine.processRequest(breakReq);
  						}
  					}
  				} catch (EngineConnectionException e) {
  					// Connection lost: requests still queued in the batch are never sent.
  					return;
  				} catch (EngineRequestException e) {
  					if (supportsMultiple)
  					{
  						//If request fails then there is a problem so clear multiple request
  						multiple.clearRequests();
  					}
  					handleFunctionBreakpointException(breakReq, e, func);
  				}
  			}
  		}
  		
  		// Sends the remainder left after the last full batch of 1024.
  		if (supportsMultiple && !multiple.isEmpty())
  		{
  			try {
  				debugEngine.processRequest(multiple);
  			} catch (EngineConnectionException ece) {
  				//ignore, connection is broken
  			} catch (EngineRequestException ere) {
  				CCUtilities.log(IStatus.ERROR , "Problem setting entry breakpoints", ere);
  			}

  		}
  	}
  	
  	/**
  	 * Only logs here; the request and function are passed so subclasses can react per function.
  	 */
  	protected void handleFunctionBreakpointException(EReqBreakpointLocation breakReq, EngineRequestException e, FunctionCCItem func)
  	{
  		CCUtilities.log(IStatus.ERROR , "Problem setting entry breakpoints", e);
  	}

	/**
	 * Returns the file items that belong to the PartCCItem
	 * @return <CODE>FileCCItem</CODE> array, or a placeholder if there are none
	 */
	public FileCCItem[] getFiles() {
		if (fFileItemsById.isEmpty())
		{	return new FileCCItem[] { (FileCCItem)getPlaceHolder() }; }
		// HashMap order, so files come back in no defined order.
		return fFileItemsById.values().toArray(new FileCCItem[fFileItemsById.size()]);		
	}
	
	public FileCCItem getFileItem(int fileId)
	{
		return fFileItemsById.get(Integer.valueOf(fileId));		
	}
	
	/**
	 * Remove PDT formatting for special characters in names to get the root name
	 * @return string representing package name without PDT formatting
	 */
	@Override
	public String getName() {
		String name = CCUtilities.rootName(super.getName());
		// Logged only when root-name formatting actually changed the name.
		if (CCUtilities.fLogging && !super.getName().equals(name)) CCUtilities.log(IStatus.WARNING, String.format("Part name %s != root name %s", super.getName(), name));
		return name;
	}

	/**
	 * Return the XML element for the part (includePackage)
	 */
	@Override
	public Element getElement(Document doc, AbstractCCItem parent, boolean exportBaseLine) {
		Element includePackageElem = doc.createElement("includePackage"); //$NON-NLS-1$
		includePackageElem.setAttribute("name", getName()); //$NON-NLS-1$
		String debug = isDebuggable() ? "yes" : "no"; //$NON-NLS-1$ //$NON-NLS-2$
		includePackageElem.setAttribute("debugInfo", debug); //$NON-NLS-1$	
		// Stays 0 when the part is not debuggable or has no language.
		includePackageElem.setAttribute("pgmLang", String.valueOf(fLanguage)); //$NON-NLS-1$
		setErrorAttribute(includePackageElem);
		
		return includePackageElem;
	}
	
	@Override
	AbstractCCItem createPlaceHolder(String name, CCData ccData)
	{
		return new FileCCPlaceHolder(name, this, ccData);
	}
	
	protected boolean isVerified(ViewFile vf)
	{
		return vf.isVerified();
	}
	
}
