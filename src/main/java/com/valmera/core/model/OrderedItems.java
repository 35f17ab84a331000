package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of OrderedItem.
 */
public class OrderedItems extends CoreCollection {


}
