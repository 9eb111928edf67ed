// Stand-in for the host framework's Swing action working on the model item of its panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public abstract class AbstractSwingAction<T extends ModelItem> extends AbstractAction
{
    private T modelItem;

    public AbstractSwingAction( String name, String description )
    {
        super( name );
        putValue( SHORT_DESCRIPTION, description );
    }

    public AbstractSwingAction( String name, String description, String iconPath )
    {
        this( name, description );
        if( iconPath != null )
            putValue( SMALL_ICON, UISupport.createImageIcon( iconPath ) );
    }

    public AbstractSwingAction( String name, String description, T modelItem )
    {
        this( name, description );
        this.modelItem = modelItem;
    }

    public T getModelItem()
    {
        return modelItem;
    }

    public void setModelItem( T modelItem )
    {
        this.modelItem = modelItem;
    }

    // takes the model item of the desktop panel the pressed component sits in, when none was given
    @SuppressWarnings( "unchecked" )
    public void actionPerformed( ActionEvent e )
    {
        if( modelItem == null && e.getSource() instanceof Component )
        {
            ModelItemDesktopPanel<?> panel = ( ModelItemDesktopPanel<?> )SwingUtilities.getAncestorOfClass(
                    ModelItemDesktopPanel.class, ( Component )e.getSource() );
            if( panel != null )
                modelItem = ( T )panel.getModelItem();
        }
        actionPerformed( e, modelItem );
    }

    public abstract void actionPerformed( ActionEvent e, T modelItem );
}
