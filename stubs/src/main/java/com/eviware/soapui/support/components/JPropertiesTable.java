// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.PropertyChangeNotifier;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/** A two-column table (caption, value) over bean properties of an object; editable rows write back. */
public class JPropertiesTable<T> extends JPanel
{
    private final List<String[]> rows = new ArrayList<String[]>();
    private final List<Boolean> editable = new ArrayList<Boolean>();
    private final PropertiesModel model = new PropertiesModel();
    private final PropertyChangeListener listener = evt -> model.fireTableDataChanged();
    private T propertyObject;

    public JPropertiesTable( String title )
    {
        this( title, null );
    }

    public JPropertiesTable( String title, T propertyObject )
    {
        super( new BorderLayout() );
        JTable table = new JTable( model );
        table.setTableHeader( null );
        add( new JScrollPane( table ), BorderLayout.CENTER );
        setBorder( BorderFactory.createTitledBorder( title ) );
        setPropertyObject( propertyObject );
    }

    public void addProperty( String caption, String name, boolean isEditable )
    {
        rows.add( new String[] { caption, name } );
        editable.add( isEditable );
        model.fireTableDataChanged();
    }

    public void setPropertyObject( T propertyObject )
    {
        if( this.propertyObject instanceof PropertyChangeNotifier )
            ( ( PropertyChangeNotifier )this.propertyObject ).removePropertyChangeListener( listener );
        this.propertyObject = propertyObject;
        if( propertyObject instanceof PropertyChangeNotifier )
            ( ( PropertyChangeNotifier )propertyObject ).addPropertyChangeListener( listener );
        model.fireTableDataChanged();
    }

    public T getPropertyObject()
    {
        return propertyObject;
    }

    private PropertyDescriptor descriptor( String name ) throws Exception
    {
        return new PropertyDescriptor( name, propertyObject.getClass() );
    }

    private class PropertiesModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return 2;
        }

        public Object getValueAt( int row, int column )
        {
            if( column == 0 )
                return rows.get( row )[0];
            if( propertyObject == null )
                return null;
            try
            {
                return descriptor( rows.get( row )[1] ).getReadMethod().invoke( propertyObject );
            }
            catch( Exception e )
            {
                return null;
            }
        }

        @Override
        public boolean isCellEditable( int row, int column )
        {
            return column == 1 && propertyObject != null && editable.get( row );
        }

        @Override
        public void setValueAt( Object value, int row, int column )
        {
            try
            {
                PropertyDescriptor descriptor = descriptor( rows.get( row )[1] );
                Class<?> type = descriptor.getPropertyType();
                Object converted = value;
                if( type == int.class || type == Integer.class )
                    converted = Integer.valueOf( String.valueOf( value ).trim() );
                else if( type == long.class || type == Long.class )
                    converted = Long.valueOf( String.valueOf( value ).trim() );
                else if( type == boolean.class || type == Boolean.class )
                    converted = Boolean.valueOf( String.valueOf( value ).trim() );
                descriptor.getWriteMethod().invoke( propertyObject, converted );
            }
            catch( Exception e )
            {
                SoapUI.logError( e );
            }
            fireTableRowsUpdated( row, row );
        }
    }
}
