/*
 * A Swing tree node holding a compared element as its user object, plus the State it was given
 * when made; the state can't change afterwards.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.State;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Node of the internal comparison tree: an element compared and its state.
 */
public class BaseInternalTreeNode extends DefaultMutableTreeNode {
    private final State state;

    public BaseInternalTreeNode(Object element, State state) {
        super(element);
        this.state = state;
    }

    public State getState() {
        return state;
    }

    /**
     * Returns a new list of the current children in index order; changing that list doesn't change
     * the node.
     */
    public List<TreeNode> getChildren() {
        List<TreeNode> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            result.add(getChildAt(i));
        }
        return result;
    }
}
