package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of ApplicationVariable.
 */
public class ApplicationVariables extends CoreCollection {


}
