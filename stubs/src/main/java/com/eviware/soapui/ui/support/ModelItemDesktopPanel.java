// Stand-in for the host framework's desktop panel of one model item: written from this project's
// callers.
package com.eviware.soapui.ui.support;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class ModelItemDesktopPanel<T extends ModelItem> extends JPanel implements DesktopPanel, PropertyChangeListener
{
    private final T modelItem;

    public ModelItemDesktopPanel( T modelItem )
    {
        super( new BorderLayout() );
        this.modelItem = modelItem;
        modelItem.addPropertyChangeListener( this );
    }

    public T getModelItem()
    {
        return modelItem;
    }

    public boolean onClose( boolean canCancel )
    {
        return release();
    }

    protected boolean release()
    {
        modelItem.removePropertyChangeListener( this );
        return true;
    }

    public JComponent getComponent()
    {
        return this;
    }

    public boolean dependsOn( ModelItem modelItem )
    {
        return modelItem == this.modelItem;
    }

    public String getTitle()
    {
        return modelItem.getName();
    }

    public String getDescription()
    {
        return modelItem.getDescription();
    }

    public Icon getIcon()
    {
        return modelItem.getIcon();
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
        if( ModelItem.NAME_PROPERTY.equals( evt.getPropertyName() ) )
            firePropertyChange( TITLE_PROPERTY, evt.getOldValue(), evt.getNewValue() );
        else if( ModelItem.ICON_PROPERTY.equals( evt.getPropertyName() ) )
            firePropertyChange( ICON_PROPERTY, evt.getOldValue(), evt.getNewValue() );
    }

    public static JButton createActionButton( Action action, boolean enabled )
    {
        JButton button = new JButton( action );
        if( action.getValue( Action.SMALL_ICON ) != null )
            button.setText( null );
        button.setEnabled( enabled );
        return button;
    }
}
