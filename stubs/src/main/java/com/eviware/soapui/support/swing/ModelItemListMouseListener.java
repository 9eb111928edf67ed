// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;

import javax.swing.JList;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On a list of model items: a double click runs the item's default action (or shows its panel),
 * a popup click shows the item's actions, when enabled.
 */
public class ModelItemListMouseListener extends MouseAdapter
{
    private final boolean enablePopup;

    public ModelItemListMouseListener( boolean enablePopup )
    {
        this.enablePopup = enablePopup;
    }

    private ModelItem itemAt( MouseEvent e )
    {
        JList<?> list = ( JList<?> )e.getSource();
        int index = list.locationToIndex( e.getPoint() );
        if( index < 0 )
            return null;
        list.setSelectedIndex( index );
        Object value = list.getModel().getElementAt( index );
        return value instanceof ModelItem ? ( ModelItem )value : null;
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        if( e.getClickCount() < 2 )
            return;
        ModelItem item = itemAt( e );
        if( item == null )
            return;
        ActionList actions = ActionListBuilder.buildActions( item );
        if( actions != null && actions.hasDefaultAction() )
            actions.performDefaultAction( new ActionEvent( e.getSource(), 0, null ) );
        else
            UISupport.selectAndShow( item );
    }

    @Override
    public void mousePressed( MouseEvent e )
    {
        popup( e );
    }

    @Override
    public void mouseReleased( MouseEvent e )
    {
        popup( e );
    }

    private void popup( MouseEvent e )
    {
        if( !enablePopup || !e.isPopupTrigger() )
            return;
        ModelItem item = itemAt( e );
        ActionList actions = item == null ? null : ActionListBuilder.buildActions( item );
        if( actions != null && actions.getActionCount() > 0 )
            ActionSupport.buildPopup( actions ).show( e.getComponent(), e.getX(), e.getY() );
    }
}
