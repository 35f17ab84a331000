package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Record formats of a DDS file.
 */
public class DDSFormats extends CoreCollection {


}
