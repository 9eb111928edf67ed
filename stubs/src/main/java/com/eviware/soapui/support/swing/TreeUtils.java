// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeUtils
{
    /** Expands (or collapses) the path and every path below it. */
    public static void expandAll( JTree tree, TreePath parent, boolean expand )
    {
        TreeModel model = tree.getModel();
        Object node = parent.getLastPathComponent();
        for( int i = 0; i < model.getChildCount( node ); i++ )
            expandAll( tree, parent.pathByAddingChild( model.getChild( node, i ) ), expand );
        if( expand )
            tree.expandPath( parent );
        else
            tree.collapsePath( parent );
    }
}
