// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.XFormTextField;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A form of labelled fields, one per row; names starting with "###" show no label. */
public class SwingXFormImpl implements XForm
{
    private final String name;
    private final JPanel panel = new JPanel( new GridBagLayout() );
    private final Map<String, XFormField> fields = new LinkedHashMap<String, XFormField>();
    private int row;

    public SwingXFormImpl( String name )
    {
        this( name, 5 );
    }

    public SwingXFormImpl( String name, int leftIndent )
    {
        this.name = name;
        panel.setBorder( BorderFactory.createEmptyBorder( 5, leftIndent, 5, 5 ) );
    }

    public String getName()
    {
        return name;
    }

    public JPanel getPanel()
    {
        return panel;
    }

    private void addRow( String label, XFormField field, JComponent component )
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row++;
        c.insets = new Insets( 3, 3, 3, 3 );
        c.anchor = GridBagConstraints.NORTHWEST;
        if( label != null && !label.startsWith( "###" ) )
        {
            c.gridx = 0;
            panel.add( new JLabel( label + ":" ), c );
        }
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        if( field != null && field.isMultiRow() )
        {
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1;
        }
        panel.add( component, c );
    }

    public XFormField addComponent( String name, XFormField field )
    {
        fields.put( name, field );
        addRow( name, field, ( JComponent )field.getComponent() );
        return field;
    }

    public XFormTextField addTextField( String name, String description, FieldType type )
    {
        XFormTextField field;
        if( type == FieldType.FOLDER || type == FieldType.FILE )
            field = new FileFormField( description, type );
        else if( type == FieldType.PASSWORD )
            field = new JPasswordFieldFormField();
        else if( type == FieldType.TEXTAREA )
            field = new JTextAreaFormField();
        else
            field = new JTextFieldFormField();
        field.setToolTip( description );
        addComponent( name, field );
        return field;
    }

    public XFormField addCheckBox( String name, String description )
    {
        JCheckBoxFormField field = new JCheckBoxFormField( description );
        addComponent( name, field );
        return field;
    }

    public XFormOptionsField addComboBox( String name, Object[] values, String description )
    {
        JComboBoxFormField field = new JComboBoxFormField( values );
        field.setToolTip( description );
        addComponent( name, field );
        return field;
    }

    public void addSeparator()
    {
        addSeparator( null );
    }

    public void addSeparator( String label )
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row++;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets( 5, 3, 5, 3 );
        if( label != null )
            panel.add( new JLabel( label ), c );
        else
            panel.add( new JSeparator(), c );
    }

    public void setOptions( String name, Object[] values )
    {
        XFormField field = getFormField( name );
        if( field instanceof XFormOptionsField )
            ( ( XFormOptionsField )field ).setOptions( values );
    }

    public XFormField getComponent( String name )
    {
        return fields.get( name );
    }

    public XFormField getFormField( String name )
    {
        return fields.get( name );
    }

    public String getComponentValue( String name )
    {
        XFormField field = fields.get( name );
        return field == null ? null : field.getValue();
    }

    public void setComponentValue( String name, String value )
    {
        XFormField field = fields.get( name );
        if( field != null )
            field.setValue( value );
    }

    public String[] getFieldNames()
    {
        return fields.keySet().toArray( new String[fields.size()] );
    }

    public XFormField[] getFormFields()
    {
        return fields.values().toArray( new XFormField[fields.size()] );
    }
}
