package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of ComponentClass.
 */
public class ComponentClasses extends CoreCollection {


}
