package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The xref processing states of a component.
 */
public class XRefLevelInfos extends CoreCollection {


}
