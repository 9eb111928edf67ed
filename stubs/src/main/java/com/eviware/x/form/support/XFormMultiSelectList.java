// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.form.support;

import com.eviware.soapui.support.StringUtils;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.util.ArrayList;
import java.util.List;

/** A list where any number of options can be selected; the value is the selection, one option per line. */
public class XFormMultiSelectList extends AbstractSwingXFormField<JScrollPane> implements XFormOptionsField
{
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();
    private final JList<Object> list = new JList<Object>( model );

    public XFormMultiSelectList( String[] values )
    {
        super( new JScrollPane() );
        getComponent().setViewportView( list );
        list.setVisibleRowCount( 6 );
        if( values != null )
            setOptions( values );
        list.addListSelectionListener( e -> {
            if( !e.getValueIsAdjusting() )
                fireValueChanged( getValue(), null );
        } );
    }

    public String getValue()
    {
        return StringUtils.join( StringUtils.toStringArray( getSelectedOptions() ), "\n" );
    }

    public void setValue( String value )
    {
        setSelectedOptions( value == null ? new Object[0] : value.split( "\n" ) );
    }

    public void addItem( Object value )
    {
        model.addElement( value );
    }

    public Object[] getOptions()
    {
        return model.toArray();
    }

    public void setOptions( Object[] values )
    {
        model.clear();
        for( Object value : values )
            model.addElement( value );
    }

    public Object[] getSelectedOptions()
    {
        return list.getSelectedValuesList().toArray();
    }

    /** Selects the options equal to, or with the same text as, the given ones. */
    public void setSelectedOptions( Object[] options )
    {
        List<Integer> indexes = new ArrayList<Integer>();
        for( Object option : options )
            for( int i = 0; i < model.size(); i++ )
                if( model.get( i ).equals( option ) || String.valueOf( model.get( i ) ).equals( String.valueOf( option ) ) )
                    indexes.add( i );
        int[] selected = new int[indexes.size()];
        for( int i = 0; i < selected.length; i++ )
            selected[i] = indexes.get( i );
        list.setSelectedIndices( selected );
    }

    public int[] getSelectedIndexes()
    {
        return list.getSelectedIndices();
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        list.setEnabled( enabled );
    }

    @Override
    public boolean isMultiRow()
    {
        return true;
    }
}
