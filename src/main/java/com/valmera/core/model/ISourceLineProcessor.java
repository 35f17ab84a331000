package com.valmera.core.model;

/**
 * Callback: processSourceLine(SourceLine).
 */
public interface ISourceLineProcessor {

	void processSourceLine(SourceLine sourceLine0);
}
