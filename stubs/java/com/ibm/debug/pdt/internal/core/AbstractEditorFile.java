// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.core.resources.IFile;

/**
 * The file an editor shows for a view file. Copying an engine's file into the workspace is the
 * host's work: this stand-in has no workspace file.
 */
public abstract class AbstractEditorFile
{
	/**
	 * @return The editor file of a view file whose content comes from the engine.
	 */
	public static AbstractEditorFile createEngineFile(ViewFile viewFile, ViewFile sourceFile, boolean save)
	{
		return new NullEditorFile(viewFile);
	}

	/**
	 * @return Null: there is no workspace file.
	 */
	public IFile getFile()
	{
		return null;
	}

	public void setTempCopy(boolean tempCopy)
	{
	}
}
