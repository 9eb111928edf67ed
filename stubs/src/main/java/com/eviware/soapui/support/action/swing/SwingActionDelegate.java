// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import javax.swing.AbstractAction;
import javax.swing.Action;
import java.awt.event.ActionEvent;

/** A Swing action that runs a registered action on a target (without one, on the target a TargetProvider action gives). */
public class SwingActionDelegate<T extends ModelItem> extends AbstractAction
{
    private final SoapUIAction<T> action;
    private final T target;
    private Object param;

    public SwingActionDelegate( SoapUIAction<T> action, T target, Object param )
    {
        super( action.getName() );
        this.action = action;
        this.target = target;
        this.param = param;
        putValue( Action.SHORT_DESCRIPTION, action.getDescription() );
        setEnabled( action.isEnabled() );
    }

    public SwingActionDelegate( SoapUIActionMapping<T> mapping, T target )
    {
        this( mapping.getAction(), target, mapping.getParam() );
        putValue( Action.NAME, mapping.getName() );
        putValue( Action.SHORT_DESCRIPTION, mapping.getDescription() );
        if( mapping.getKeyStroke() != null && mapping.getKeyStroke().length() > 0 )
            putValue( Action.ACCELERATOR_KEY, UISupport.getKeyStroke( mapping.getKeyStroke() ) );
        if( mapping.getIconPath() != null && mapping.getIconPath().length() > 0 )
            putValue( Action.SMALL_ICON, UISupport.createImageIcon( mapping.getIconPath() ) );
    }

    @SuppressWarnings( "unchecked" )
    public void actionPerformed( ActionEvent e )
    {
        action.perform( target == null && action instanceof TargetProvider ? ( ( TargetProvider<T> )action )
                .getTargetModelItem() : target, param );
    }

    public SoapUIAction<T> getAction()
    {
        return action;
    }

    public T getTarget()
    {
        return target;
    }

    public void setParam( Object param )
    {
        this.param = param;
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate( String actionId, T target )
    {
        return createDelegate( actionId, target, null, null );
    }

    public static <T extends ModelItem> SwingActionDelegate<T> createDelegate( String actionId, T target, Object param,
            String iconPath )
    {
        SoapUIAction<T> action = SoapUI.getActionRegistry().getAction( actionId );
        if( action == null )
        {
            SoapUI.log.warn( "Missing action [" + actionId + "], its button stays disabled" );
            action = new MissingAction<T>( actionId );
        }
        SwingActionDelegate<T> delegate = new SwingActionDelegate<T>( action, target, param );
        if( iconPath != null )
            delegate.putValue( Action.SMALL_ICON, UISupport.createImageIcon( iconPath ) );
        return delegate;
    }

    /** Stands for an action id the registry does not know: disabled, does nothing. */
    private static class MissingAction<T extends ModelItem> extends AbstractSoapUIAction<T>
    {
        MissingAction( String id )
        {
            super( id, id, "Not available" );
            setEnabled( false );
        }

        public void perform( T target, Object param )
        {
        }
    }
}
