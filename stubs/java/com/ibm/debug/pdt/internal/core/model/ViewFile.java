// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.AbstractEditorFile;

/**
 * A file of a view of a part. Its lines and functions are the engine's: this stand-in has none.
 */
public class ViewFile
{
	private final Part fPart;
	private final int fId;
	private final String fFileName;
	private final String fBaseFileName;
	private boolean fVerified = false;

	/**
	 * A file of a view; it is added to the view's files.
	 */
	public ViewFile(Part part, View view, int id, String fileName, String baseFileName)
	{
		fPart = part;
		fId = id;
		fFileName = fileName;
		fBaseFileName = baseFileName;
		view.fViewFiles.add(this);
	}

	public Part getPart()
	{
		return fPart;
	}

	public int getId()
	{
		return fId;
	}

	public String getFileName()
	{
		return fFileName;
	}

	public String getBaseFileName()
	{
		return fBaseFileName;
	}

	/**
	 * Check with the engine that the file's source can be had; the engine is not asked here, so
	 * the file counts as verified.
	 */
	public boolean verify() throws EngineConnectionException
	{
		fVerified = true;
		return true;
	}

	public boolean isVerified()
	{
		return fVerified;
	}

	public boolean isDynamic()
	{
		return false;
	}

	public int getFirstLineNumber()
	{
		return 0;
	}

	public int getLastLineNumber()
	{
		return 0;
	}

	public int getPrefixLength()
	{
		return 0;
	}

	public Line[] getLines(int firstLine, int count)
	{
		return new Line[0];
	}

	public Function[] getFunctions()
	{
		return new Function[0];
	}

	public Function[] getFunctions(int line)
	{
		return new Function[0];
	}

	public void setEditorFile(AbstractEditorFile editorFile)
	{
	}

	public void clearEditorFile()
	{
	}

	public void setIncludeInternalEntryPoints(boolean include)
	{
	}
}
