package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the merge tree shown to the user.
 */
public class UITreeNode extends DefaultMutableTreeNode {

    public UITreeNode(Object userObject) {
        super(userObject);
    }
}
