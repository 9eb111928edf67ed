// Stand-in for the host framework's drag and drop support: written from this project's callers.
package com.eviware.soapui.support.dnd;

import javax.swing.JComponent;
import javax.swing.JTree;
import java.awt.Rectangle;

/** Drag and drop over the rows of a tree; subclasses map rows to items and back. */
public abstract class JTreeDragAndDropable<T> implements SoapUIDragAndDropable<T>
{
    private final JTree tree;

    public JTreeDragAndDropable( JTree tree )
    {
        this.tree = tree;
    }

    public JTree getTree()
    {
        return tree;
    }

    public JComponent getComponent()
    {
        return tree;
    }

    public abstract T getModelItemAtRow( int row );

    public abstract int getRowForModelItem( T modelItem );

    public T getModelItemForLocation( int x, int y )
    {
        int row = tree.getRowForLocation( x, y );
        return row < 0 ? null : getModelItemAtRow( row );
    }

    public Rectangle getModelItemBounds( T modelItem )
    {
        int row = getRowForModelItem( modelItem );
        return row < 0 ? null : tree.getRowBounds( row );
    }

    public void selectModelItem( T modelItem )
    {
        int row = getRowForModelItem( modelItem );
        if( row >= 0 )
            tree.setSelectionRow( row );
    }

    public void setDragInfo( String dragInfo )
    {
        tree.setToolTipText( dragInfo == null || dragInfo.length() == 0 ? null : dragInfo );
    }
}
