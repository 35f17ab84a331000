package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Variables of an application.
 */
public class ApplicationVariables extends CoreCollection {


}
