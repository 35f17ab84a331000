package com.valmera.core.model;

/**
 * Runs on each line of a text as it is read.
 */
public interface IStringProcessor {

	void process(String line);
}
