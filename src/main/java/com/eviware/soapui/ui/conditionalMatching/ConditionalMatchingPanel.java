/*
 * Shows a ConditionalMatchingTreeTable, built from the given tree model, inside a scroll pane in a
 * vertical box. It passes row adding and tree model listener registration straight to that table,
 * and refresh rebuilds the table from the same model and allowChildren flag.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.ui.conditionalMatching.tree.ConditionalMatchingTreeTable;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelListener;

public class ConditionalMatchingPanel extends JPanel {
    private ConditionalMatchingTreeTable matchingTreeTable;
    private ConditionalMatchingTreeModel matchingTreeModel;
    private JScrollPane treeTableScrollPane;
    private boolean allowChildren;

    public ConditionalMatchingPanel(ConditionalMatchingTreeModel matchingTreeModel, boolean allowChildren) {
        this.allowChildren = allowChildren;
        this.matchingTreeModel = matchingTreeModel;
        buildContent();
    }

    private void buildContent() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        matchingTreeTable = new ConditionalMatchingTreeTable(matchingTreeModel, allowChildren);
        treeTableScrollPane = new JScrollPane(matchingTreeTable);
        add(treeTableScrollPane);
    }

    public void addParameter() {
        matchingTreeTable.addRow();
    }

    public void addListener(TreeModelListener listener) {
        matchingTreeTable.addListener(listener);
    }

    /**
     * The old scroll pane is removed first so the box never stacks two tables. revalidate lays out
     * the new table, and repaint clears what the old one drew.
     */
    public void refresh() {
        remove(treeTableScrollPane);
        buildContent();
        revalidate();
        repaint();
    }
}
