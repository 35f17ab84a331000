package com.valmera.core.model;

/**
 * Runs on each line of a source as it is read.
 */
public interface ISourceLineProcessor {

	void processSourceLine(SourceLine sourceLine);
}
