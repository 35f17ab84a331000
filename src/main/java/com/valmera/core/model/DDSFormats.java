package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of DDSFormat.
 */
public class DDSFormats extends CoreCollection {


}
