package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Names in order.
 */
public class OrderedItems extends CoreCollection {


}
