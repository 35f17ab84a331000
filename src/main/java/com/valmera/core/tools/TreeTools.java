package com.valmera.core.tools;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.CoreEntity;

/**
 * Builds a tree, kept flat with levels, from the rows of a calling chain: the
 * rows are listed depth first, each with its distance from the root (1 for
 * the root's direct neighbours). A subclass makes the collection and the
 * nodes of the kind the tree holds.
 */
public abstract class TreeTools {

	/**
	 * @return an empty collection of the kind of the tree.
	 */
	protected abstract CoreCollection createCollection();

	/**
	 * @return an empty node of the kind of the tree.
	 */
	protected abstract INodeEntity createItem();

	/**
	 * @param raw  the rows, depth first, each with its distance from the root.
	 * @param root the root.
	 * @return a new tree of copies: the root at level 1, then each row one level
	 *         below its distance.
	 */
	public CoreCollection rawToTree(CoreCollection raw, INodeEntity root) {
		CoreCollection tree = createCollection();
		tree.add(copy(root, 1));
		for (int i = 0; i < raw.count(); i++) {
			INodeEntity row = (INodeEntity) raw.items(i);
			tree.add(copy(row, row.getLevel() + 1));
		}
		return tree;
	}

	private INodeEntity copy(INodeEntity node, int level) {
		INodeEntity item = createItem();
		((CoreEntity) node).assignFieldsTo((CoreEntity) item);
		item.setLevel(level);
		return item;
	}
}
