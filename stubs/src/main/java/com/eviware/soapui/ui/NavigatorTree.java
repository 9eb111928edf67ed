// Stand-in for the host framework's navigator tree: written from this project's callers.
package com.eviware.soapui.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.eviware.soapui.model.ModelItem;

public class NavigatorTree extends JTree
{
    public NavigatorTree( TreeModel model )
    {
        super( model );
        setRootVisible( true );
        setShowsRootHandles( true );
        setToolTipText( "" );
    }

    public ModelItem getSelectedModelItem()
    {
        TreePath path = getSelectionPath();
        Object node = path == null ? null : path.getLastPathComponent();
        return node instanceof ModelItem ? ( ModelItem )node : null;
    }

    @Override
    public String convertValueToText( Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus )
    {
        return value instanceof ModelItem ? ( ( ModelItem )value ).getName() : String.valueOf( value );
    }
}
