package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of SourceLine.
 */
public class SourceLines extends CoreCollection {


}
