package com.valmera.core.tools;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * A node of a tree that {@link TreeTools} builds: an item with a level.
 */
public interface INodeEntity extends IArcadCollectionItem {
}
