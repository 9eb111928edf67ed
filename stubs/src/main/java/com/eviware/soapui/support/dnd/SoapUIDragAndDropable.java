// Stand-in for the host framework's drag and drop support: written from this project's callers.
package com.eviware.soapui.support.dnd;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Rectangle;

/** A component whose items can be dragged and dropped on. */
public interface SoapUIDragAndDropable<T>
{
    T getModelItemForLocation( int x, int y );

    Rectangle getModelItemBounds( T modelItem );

    Component getRenderer( T modelItem );

    JComponent getComponent();

    void selectModelItem( T modelItem );

    void toggleExpansion( T modelItem );

    void setDragInfo( String dragInfo );
}
