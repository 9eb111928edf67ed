// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.types.StringToStringMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

/** A panel of labelled rows; components appended with a label can be read and set by that label. */
public class SimpleForm
{
    public static final Color HINT_TEXT_COLOR = new Color( 113, 113, 113 );

    private final JPanel panel = new JPanel( new GridBagLayout() );
    private final Map<String, JComponent> components = new HashMap<String, JComponent>();
    private int row;
    private int defaultTextFieldColumns = 30;
    private boolean growRows;
    private boolean alignTop;

    public SimpleForm()
    {
        this( 5 );
    }

    /** The column specification is not needed by this layout: labels left, components right. */
    public SimpleForm( String columnSpecs )
    {
        // The column spec is ignored in this stub, which always lays out a fixed grid with labels
        // in column 0 and components in column 1. The host framework's form builds its JGoodies
        // FormLayout columns from this string, so column widths and spacing passed here have no
        // effect.
        this( 5 );
    }

    public SimpleForm( int border )
    {
        panel.setBorder( BorderFactory.createEmptyBorder( border, border, border, border ) );
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public boolean hasComponents()
    {
        return panel.getComponentCount() > 0;
    }

    public Font getLabelFont()
    {
        return new JLabel().getFont();
    }

    public void setDefaultTextFieldColumns( int columns )
    {
        defaultTextFieldColumns = columns;
    }

    /** Sets how the next rows lay out: vertical alignment ("top", "fill", ...) and "grow" to take the free height. */
    public void setRowAlignment( String alignment, String size, String resize )
    {
        // Only "top" for the alignment and "fill" or "grow" are acted on here, and the size
        // argument is never read. The host framework's form turns these values into a FormLayout
        // row specification instead.
        alignTop = "top".equals( alignment );
        growRows = "fill".equals( alignment ) || "grow".equals( resize );
    }

    public void setRowAlignment( String alignment )
    {
        setRowAlignment( alignment, "pref", "none" );
    }

    private GridBagConstraints constraints( int x, int width )
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = row;
        c.gridwidth = width;
        c.insets = new Insets( 2, 2, 2, 2 );
        c.anchor = alignTop ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
        return c;
    }

    public <T extends JComponent> T append( String label, T component )
    {
        if( label != null )
        {
            JLabel jlabel = new JLabel( label.endsWith( ":" ) || label.trim().length() == 0 ? label : label + ":" );
            jlabel.setLabelFor( component );
            panel.add( jlabel, constraints( 0, 1 ) );
            components.put( label, component );
        }
        GridBagConstraints c = constraints( 1, label == null ? 2 : 1 );
        if( label == null )
            c.gridx = 0;
        c.weightx = 1;
        c.fill = growRows ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        c.weighty = growRows ? 1 : 0;
        panel.add( component, c );
        row++;
        return component;
    }

    public <T extends JComponent> T append( T component )
    {
        return append( null, component );
    }

    public <T extends JComponent> T addComponent( T component )
    {
        return append( null, component );
    }

    /** Adds the component on the left, in the label column. */
    public <T extends JComponent> T addLeftComponent( T component )
    {
        panel.add( component, constraints( 0, 1 ) );
        row++;
        return component;
    }

    public void removeComponent( JComponent component )
    {
        panel.remove( component );
        components.values().remove( component );
        panel.revalidate();
    }

    public void addSpace()
    {
        addSpace( 5 );
    }

    public void addSpace( int size )
    {
        panel.add( javax.swing.Box.createVerticalStrut( size ), constraints( 0, 2 ) );
        row++;
    }

    public void appendSeparator()
    {
        GridBagConstraints c = constraints( 0, 2 );
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add( new JSeparator(), c );
        row++;
    }

    public JTextField appendTextField( String label, String tooltip )
    {
        JTextField field = new JUndoableTextField( defaultTextFieldColumns );
        field.setToolTipText( tooltip );
        return append( label, field );
    }

    public JTextField appendTextField( String label, String name, String tooltip, int columns )
    {
        JTextField field = appendTextField( label, tooltip );
        field.setName( name );
        field.setColumns( columns );
        return field;
    }

    public JPasswordField appendPasswordField( String label, String tooltip )
    {
        JPasswordField field = new JPasswordField( defaultTextFieldColumns );
        field.setToolTipText( tooltip );
        return append( label, field );
    }

    public JFormattedTextField appendFormattedTextField( String label, JFormattedTextField.AbstractFormatter formatter )
    {
        JFormattedTextField field = new JFormattedTextField( formatter );
        field.setColumns( defaultTextFieldColumns );
        return append( label, field );
    }

    public JCheckBox appendCheckBox( String label, String caption, boolean selected )
    {
        JCheckBox box = new JCheckBox( caption, selected );
        return append( label, box );
    }

    public JComboBox<Object> appendComboBox( String label, Object[] values, String tooltip )
    {
        JComboBox<Object> box = new JComboBox<Object>( values );
        box.setToolTipText( tooltip );
        return append( label, box );
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public JComboBox appendComboBox( String label, javax.swing.ComboBoxModel model, String tooltip )
    {
        JComboBox box = new JComboBox( model );
        box.setToolTipText( tooltip );
        return append( label, box );
    }

    public JButton appendButton( String label, String tooltip )
    {
        JButton button = new JButton( label );
        button.setToolTipText( tooltip );
        panel.add( button, constraints( 1, 1 ) );
        components.put( label, button );
        row++;
        return button;
    }

    public JComponent getComponent( String label )
    {
        return components.get( label );
    }

    /** The text of a text field, the checked state of a box, the selected item of a combo. */
    public String getComponentValue( String label )
    {
        Component c = components.get( label );
        if( c instanceof JPasswordField )
            return new String( ( ( JPasswordField )c ).getPassword() );
        if( c instanceof JTextComponent )
            return ( ( JTextComponent )c ).getText();
        if( c instanceof JCheckBox )
            return Boolean.toString( ( ( JCheckBox )c ).isSelected() );
        if( c instanceof JComboBox )
        {
            Object item = ( ( JComboBox<?> )c ).getSelectedItem();
            return item == null ? null : item.toString();
        }
        if( c instanceof AbstractFormComponent )
            return ( ( AbstractFormComponent )c ).getValue();
        return null;
    }

    public void setComponentValue( String label, String value )
    {
        Component c = components.get( label );
        if( c instanceof JTextComponent )
            ( ( JTextComponent )c ).setText( value );
        else if( c instanceof JCheckBox )
            ( ( JCheckBox )c ).setSelected( Boolean.parseBoolean( value ) );
        else if( c instanceof JComboBox )
            ( ( JComboBox<?> )c ).setSelectedItem( value );
        else if( c instanceof AbstractFormComponent )
            ( ( AbstractFormComponent )c ).setValue( value );
    }

    public void setValues( StringToStringMap values )
    {
        for( String label : values.keySet() )
            setComponentValue( label, values.get( label ) );
    }

    public void getValues( StringToStringMap values )
    {
        for( String label : components.keySet() )
            values.put( label, getComponentValue( label ) );
    }
}
