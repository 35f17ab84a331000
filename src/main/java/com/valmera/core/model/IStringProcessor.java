package com.valmera.core.model;

/**
 * Callback: process(String).
 */
public interface IStringProcessor {

	void process(String aString0);
}
