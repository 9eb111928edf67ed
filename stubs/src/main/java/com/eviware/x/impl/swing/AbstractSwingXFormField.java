// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormFieldValidator;

import javax.swing.JComponent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Base of the form fields: a Swing component plus listeners, validators and the required flag. */
public abstract class AbstractSwingXFormField<T extends JComponent> implements XFormField
{
    private final T component;
    private final List<XFormFieldListener> listeners = new ArrayList<XFormFieldListener>();
    private final List<XFormFieldValidator> validators = new ArrayList<XFormFieldValidator>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private boolean required;
    private String requiredMessage;

    public AbstractSwingXFormField( T component )
    {
        this.component = component;
    }

    public T getComponent()
    {
        return component;
    }

    public abstract String getValue();

    public abstract void setValue( String value );

    public void setEnabled( boolean enabled )
    {
        component.setEnabled( enabled );
    }

    public boolean isEnabled()
    {
        return component.isEnabled();
    }

    public void setToolTip( String tooltip )
    {
        component.setToolTipText( tooltip );
    }

    /**
     * "component" puts the given component into this field's panel; "preferredSize" and "dimension"
     * set the preferred size. Every property is kept for getProperty.
     */
    public void setProperty( String name, Object value )
    {
        properties.put( name, value );
        if( ( "preferredSize".equals( name ) || "dimension".equals( name ) ) && value instanceof Dimension )
            component.setPreferredSize( ( Dimension )value );
        else if( "component".equals( name ) && component instanceof Container )
        {
            component.removeAll();
            if( value instanceof JComponent )
                component.add( ( JComponent )value, BorderLayout.CENTER );
            component.revalidate();
            component.repaint();
        }
    }

    public Object getProperty( String name )
    {
        return properties.get( name );
    }

    public void addFormFieldListener( XFormFieldListener listener )
    {
        listeners.add( listener );
    }

    public void removeFieldListener( XFormFieldListener listener )
    {
        listeners.remove( listener );
    }

    public void addFormFieldValidator( XFormFieldValidator validator )
    {
        validators.add( validator );
    }

    public void removeFormFieldValidator( XFormFieldValidator validator )
    {
        validators.remove( validator );
    }

    public void setRequired( boolean required, String message )
    {
        this.required = required;
        this.requiredMessage = message;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isMultiRow()
    {
        return false;
    }

    /** The messages of the failed checks: the required check first, then each validator; empty when valid. */
    public ValidationMessage[] validate()
    {
        List<ValidationMessage> messages = new ArrayList<ValidationMessage>();
        String value = getValue();
        if( required && ( value == null || value.trim().length() == 0 ) )
            messages.add( new ValidationMessage( requiredMessage, this ) );
        for( XFormFieldValidator validator : validators )
        {
            ValidationMessage[] result = validator.validateField( this );
            if( result != null )
                for( ValidationMessage message : result )
                    messages.add( message );
        }
        return messages.toArray( new ValidationMessage[messages.size()] );
    }

    protected void fireValueChanged( String newValue, String oldValue )
    {
        for( XFormFieldListener listener : new ArrayList<XFormFieldListener>( listeners ) )
            listener.valueChanged( this, newValue, oldValue );
    }
}
