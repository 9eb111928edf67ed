// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormOptionsField;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

/** A modal dialog over one or more forms; the field values are read and written by field name. */
public abstract class SwingXFormDialog implements XFormDialog
{
    protected final JDialog dialog;
    protected final XForm[] forms;
    protected final JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
    private int returnValue = CANCEL_OPTION;
    private boolean sized;

    protected SwingXFormDialog( String name, XForm[] forms )
    {
        this.forms = forms;
        dialog = new JDialog( UISupport.getMainFrame(), name, true );
        dialog.getContentPane().add( buttons, BorderLayout.SOUTH );
        dialog.getRootPane().registerKeyboardAction( e -> {
            returnValue = CANCEL_OPTION;
            dialog.setVisible( false );
        }, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
    }

    public JDialog getDialog()
    {
        return dialog;
    }

    public XForm[] getForms()
    {
        return forms;
    }

    public void setReturnValue( int returnValue )
    {
        this.returnValue = returnValue;
    }

    public int getReturnValue()
    {
        return returnValue;
    }

    /** Shows the dialog modally; true when it was closed with OK. */
    public boolean show()
    {
        returnValue = CANCEL_OPTION;
        if( !sized )
            dialog.pack();
        UISupport.showDialog( dialog );
        return returnValue == OK_OPTION;
    }

    /** Shows the dialog with the given values; returns the values as left by the user. */
    public StringToStringMap show( StringToStringMap values )
    {
        setValues( values );
        show();
        return getValues();
    }

    public void setResizable( boolean resizable )
    {
        dialog.setResizable( resizable );
    }

    public void dispose()
    {
        dialog.dispose();
    }

    public void setVisible( boolean visible )
    {
        if( visible )
            show();
        else
            dialog.setVisible( false );
    }

    public void setSize( int width, int height )
    {
        sized = true;
        dialog.setSize( width, height );
    }

    public XFormField getFormField( String field )
    {
        for( XForm form : forms )
        {
            XFormField result = form.getFormField( field );
            if( result != null )
                return result;
        }
        return null;
    }

    public String getValue( String field )
    {
        XFormField formField = getFormField( field );
        return formField == null ? null : formField.getValue();
    }

    public void setValue( String field, String value )
    {
        XFormField formField = getFormField( field );
        if( formField != null )
            formField.setValue( value );
    }

    public boolean getBooleanValue( String field )
    {
        return Boolean.parseBoolean( getValue( field ) );
    }

    public void setBooleanValue( String field, boolean value )
    {
        setValue( field, Boolean.toString( value ) );
    }

    public int getIntValue( String field, int defaultValue )
    {
        try
        {
            return Integer.parseInt( getValue( field ).trim() );
        }
        catch( Exception e )
        {
            return defaultValue;
        }
    }

    public void setIntValue( String field, int value )
    {
        setValue( field, Integer.toString( value ) );
    }

    /** The index of the selected option, -1 if none. */
    public int getValueIndex( String field )
    {
        XFormField formField = getFormField( field );
        if( !( formField instanceof XFormOptionsField ) )
            return -1;
        int[] indexes = ( ( XFormOptionsField )formField ).getSelectedIndexes();
        return indexes.length == 0 ? -1 : indexes[0];
    }

    public void setOptions( String field, Object[] options )
    {
        XFormField formField = getFormField( field );
        if( formField instanceof XFormOptionsField )
            ( ( XFormOptionsField )formField ).setOptions( options );
    }

    public StringToStringMap getValues()
    {
        StringToStringMap values = new StringToStringMap();
        for( XForm form : forms )
            for( String name : ( ( SwingXFormImpl )form ).getFieldNames() )
                values.put( name, form.getComponentValue( name ) );
        return values;
    }

    public void setValues( StringToStringMap values )
    {
        for( XForm form : forms )
            for( String name : ( ( SwingXFormImpl )form ).getFieldNames() )
                if( values.containsKey( name ) )
                    form.setComponentValue( name, values.get( name ) );
    }

    public void addAction( javax.swing.Action action )
    {
        buttons.add( new javax.swing.JButton( action ) );
    }

    /** Checks every field; shows the first failure, and returns false, if any. */
    public boolean validate()
    {
        for( XForm form : forms )
            for( XFormField field : form.getFormFields() )
            {
                ValidationMessage[] messages = field.validate();
                if( messages != null && messages.length > 0 )
                {
                    UISupport.showErrorMessage( messages[0].getMessage() );
                    if( field.getComponent() instanceof JComponent )
                        ( ( JComponent )field.getComponent() ).requestFocusInWindow();
                    return false;
                }
            }
        return true;
    }

    public void release()
    {
        dialog.dispose();
    }
}
