package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Classes of components.
 */
public class ComponentClasses extends CoreCollection {


}
