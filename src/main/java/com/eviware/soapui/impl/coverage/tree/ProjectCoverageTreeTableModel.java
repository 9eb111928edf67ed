package com.eviware.soapui.impl.coverage.tree;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Tree table model of a project's coverage.
 */
public interface ProjectCoverageTreeTableModel extends TreeTableModel
{
    TreePath getPathOfAssertion( AssertionNode node );

    void release();
}
