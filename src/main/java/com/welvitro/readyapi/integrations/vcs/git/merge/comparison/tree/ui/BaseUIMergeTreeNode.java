/*
 * A UI tree node that shows the same user object as the internal comparison node it wraps;
 * getInternalNode returns the wrapped node.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.BaseInternalTreeNode;

/**
 * UI node showing one internal comparison node.
 */
public class BaseUIMergeTreeNode extends UITreeNode {
    private final BaseInternalTreeNode internalNode;

    public BaseUIMergeTreeNode(BaseInternalTreeNode internalNode) {
        super(internalNode.getUserObject());
        this.internalNode = internalNode;
    }

    public BaseInternalTreeNode getInternalNode() {
        return internalNode;
    }
}
