package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.State;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.BaseUIMergeTreeNode;

/**
 * Makes the internal node of a compared element and the UI node shown for an internal node.
 */
public interface TreeNodeFactory<InternalTreeNodeType extends BaseInternalTreeNode, ComparableElementType> {

    InternalTreeNodeType createInternal(ComparableElementType left, ComparableElementType right,
                                        ComparableElementType base, ComparableElementType parent, State state);

    BaseUIMergeTreeNode createUI(InternalTreeNodeType internalNode);
}
