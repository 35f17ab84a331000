package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The lines of a source.
 */
public class SourceLines extends CoreCollection {


}
