package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestErrorException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.ERepGetFile;
import com.ibm.debug.pdt.internal.epdc.EReqGetFile;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPoint;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * Item corresponding to a source file in a part, which wraps a compiled ViewFile and can contain FLOWs
 */
public class FileECCItem extends FileCCItem {

	/**
	 * Constructor
	 * @param vf {@link ViewFile} for the file item
	 * @param partItem parent {@link PartCCItem} containing this file
	 * @param ccData
	 * @throws EngineConnectionException thrown for connection issues using the engine
	 */
	public FileECCItem(ViewFile vf, PartCCItem partItem, CCData ccData) throws EngineConnectionException
	{
		super(vf,partItem,ccData);
	}

	/**
	 * Verify the file and, when source is to be saved, retrieve its content from the engine
	 * @param vf {@link ViewFile} associated with the file
	 * @throws EngineConnectionException thrown for connection issues using the channel
	 */
	@Override
	public void initFile(ViewFile vf) throws EngineConnectionException
	{

		fName = (vf).getBaseFileName();
		try {
			//verify file
			if (!(vf).verify()) {
				String msg = NLS.bind(Messages.CRRDG7117, fName);
				this.setError(ICCResultConstants.MSGLEVEL.WARNING, msg, false, null);
			}
		} catch (EngineConnectionException ece) {
			//ignore
		}

		if (fName != null)
			fFilePath = new Path(fName);

		if (fData.isSaveSource())
		{
			IPath path = null;
			try {
				path = fData.getSourcePath();
			} catch (CoreException e) {
				CCUtilities.log(e);
				return;
			}
			// Replaces the bare name set above. The early returns before this line leave fFilePath
			// as the bare name.
			fFilePath = path.append(fName);
			setFileExtension(vf);

			File outputFile = fFilePath.toFile();
			try {
				// Both paths are made canonical first, so ".." segments and symbolic links in
				// fName cannot place the output outside the source path.
				if (!isWithin(path.toFile(), outputFile)) {
					CCUtilities.log(IStatus.WARNING, String.format("File %s not saved, it is outside the source path", fName));
					return;
				}
			} catch (IOException e) {
				CCUtilities.log(e);
				return;
			}

			BufferedOutputStream bfos = null;
			try {
				// Creates or truncates the output file before any content is requested.
				bfos = new BufferedOutputStream(new FileOutputStream(outputFile));
			} catch (FileNotFoundException e) {
				CCUtilities.log(e);
				return;
			}

			DebugEngine de = getDebugTarget().getDebugEngine();
			int viewId = vf.getPart().getCurrentView().getId();
			EReqGetFile req = new EReqGetFile(vf.getPart().getId(), viewId, vf.getId(), 0, fData.getEngineSession());
			ERepGetFile repF = null;
			try {
				do {
					repF = (ERepGetFile) (de.processRequest(req));
					// Compression is flagged per reply, so each chunk is inflated on its own.
					if (repF.isCompressed()) {
						InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(repF.getContent()));
						while (iis.available() == 1) {
							int b = iis.read();
							if (b == -1) break;
							bfos.write(b);
						}
						iis.close();
					}
					else
					{
						bfos.write(repF.getContent());
					}
					// Each request resumes where the previous reply stopped; chunks are written in
					// order until the engine reports EOF.
					req.setStartPosn(repF.getCurrentPosn());
				} while(repF.isEOF() == false);

				bfos.close();
				// Set only after every chunk is written and the stream is closed.
				fSourceFound = true;

			}
			catch (EngineRequestErrorException e)
			{
				int rc = e.getReply().getReturnCode();
				// Return code 7 gets the same warning as a failed verify; every other code is only
				// logged.
				if (rc == 7)
				{
					String msg = NLS.bind(Messages.CRRDG7117, fName);
					this.setError(ICCResultConstants.MSGLEVEL.WARNING, msg, false, null);
				}
				else CCUtilities.log(e);
			}
			catch (EngineRequestException | IOException e) {
				CCUtilities.log(e);
			}
			finally
			{
				try {
					bfos.close();
				} catch (IOException e) {
					CCUtilities.log(e);
				}
				if (!fSourceFound) outputFile.delete();
			}

		}
	}

	/**
	 * Not used; entry points come from flow points
	 * @param vf ViewFile
	 * @param partItem
	 * @param ccData - <CODE>CCData</CODE> containing coverage specific attributes
	 * @throws EngineConnectionException 
	 */
	@Override
	void loadEntryPoints(ViewFile vf, PartCCItem partItem, CCData ccData) throws EngineConnectionException
	{
	}
	
	@Override
	void getFileContent(ViewFile vf, CCData data)
	{
		//Do nothing
	}
	
	@Override
	public void loadLines(String linesAttribute)
	{
		try {
			Integer[] loadLines = CCImportUtilities.getLines(linesAttribute, 0);
			for (Integer line : loadLines)
			{
				// Only the key matters; a repeated line number stays a single entry.
				fExecutableLines.put(line,null);
			}
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}
	}

	public void loadHitLines(String linesAttribute) 
	{
		try {
			Integer[] loadLines = CCImportUtilities.getLines(linesAttribute, 0);
			for (Integer line : loadLines)
			{
				addHit(line);
			}
		} catch (CCImportException e) {
			CCUtilities.log(e);
		}		
	}
	
	public void loadFlowPoints(EStdFlowPoint[] eflowPoints)
	{
		for (int i = 0; i < eflowPoints.length; i++)
		{
			EStdFlowPoint ePoint = eflowPoints[i];
			int endLine = ePoint.getLastLine();
			if (endLine == 0) //flows doesn't necessarily set last line
			{
				if (i + 1 < eflowPoints.length)	//if there is another flow, terminate before its first line
				{
					// Example: flows starting at lines 10 and 25, the first with last line 0, give
					// the first an end line of 24.
					endLine = eflowPoints[i + 1].getFirstLine() - 1;
				}
				else
				{
					// Needs loadLines to have run first with at least one line; lastKey throws on
					// an empty map.
					endLine = fExecutableLines.lastKey();	//else go to the last line
				}
			}
			
			CCLanguageEntryPoint ep = new CCLanguageEntryPoint(ePoint.getSignature(), ePoint.getFirstLine(), endLine, getLangEntryPointType(ePoint.getType()));
			FunctionCCItem func = fData.getItemFactory().createFunction(ePoint.getId(),  ep,  this,  fData);
			fData.add(func.getId(), func);			
			// Keyed by first line, so a later flow point with the same first line replaces the
			// earlier one here, though both are still added to fData.
			fFunctions.put(ep.getLine(), func);
		}
	}
	
	/*
	 * Map a flow point type to the entry point type byte
	 */
	private static byte getLangEntryPointType(EStdFlowPoint.TYPE epType)
	{
		switch(epType)
		{
			case ENTRY:
				return (byte)3;
			case PARAGRAPH:
				return (byte)1;
			// Flow point types other than ENTRY and PARAGRAPH map to 0.
			default:
				return (byte)0;
		}
	}
	
	/**
	 * Path.startsWith compares whole name elements, so a base of "/src" does not contain
	 * "/src2/a".
	 */
	private static boolean isWithin(File base, File file) throws IOException
	{
		return file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
	}

	private void setFileExtension(ViewFile vFile)
	{
		if (fName != null)
		{
			int langId = vFile.getPart().getLanguage().getId();
			String ext = fFilePath.getFileExtension();
			if (ext == null || ext.isEmpty() || Language.getLangID(ext.toLowerCase()) != langId)
			{
				String[] exts = Language.getExtensions(langId);
				if (exts.length > 0) 
				{
					ext = exts[0];
				}
				if (ext == null || ext.isEmpty()) return;
				// Extensions from Language may start with a dot, and addFileExtension adds its
				// own.
				if (ext.charAt(0) == '.') ext = ext.substring(1);
				fFilePath = fFilePath.addFileExtension(ext);
			}
		}
	}
	
}
