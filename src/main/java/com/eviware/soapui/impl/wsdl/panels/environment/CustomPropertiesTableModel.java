/*
 * Shows an environment's custom properties as a two-column name/value Swing table. Only the value
 * column is editable, and value edits are written to the property and announced through the owning
 * project. The model also listens for property changes and answers every one of them by redrawing
 * the whole table. `setEnvironment` fires no table event itself, so the rows shown can keep older
 * data until a change event or a caller refreshes them.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Property;
import com.eviware.soapui.model.environment.PropertyImpl;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import javax.annotation.CheckForNull;
import javax.swing.table.AbstractTableModel;

public class CustomPropertiesTableModel extends AbstractTableModel implements TestPropertyListener
{

	/**
	 * Stays null until `setEnvironment` supplies one, and every data method reads null as an empty
	 * table; the casts below fail for any Environment that is not an EnvironmentImpl.
	 */
	@CheckForNull
	private Environment environment;

	private String[] columnNames = { "Name", "Value", };

	public void setEnvironment( Environment environment )
	{
		this.environment = environment;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName( int column )
	{
		return columnNames[column];
	}

	public int getRowCount()
	{
		if( environment == null )
		{
			return 0;
		}
		// The row count is the environment's property count, so row i maps to the property at
		// position i.
		return ((EnvironmentImpl)environment).getPropertiesCount();
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		if( environment != null )
		{
			// The row index goes straight to the environment, so rows follow the environment's own
			// property order.
			Property property = ((EnvironmentImpl)environment).getPropertyAt( rowIndex );
			switch( columnIndex )
			{
			case 0 :
				return property.getName();
			case 1 :
				return property.getValue();
			}
		}

		// Reached with no environment or with a column past 1; an empty string is returned instead
		// of null.
		return "";
	}

	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		// Names are locked and values are editable, so `setValueAt` normally only sees column 1.
		return columnIndex != 0;
	}

	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
		if( environment != null )
		{
			PropertyImpl prop = ( PropertyImpl )((EnvironmentImpl)environment).getPropertyAt( rowIndex );
			// A null from the editor becomes an empty string, so the `toString` calls below cannot
			// throw.
			if( value == null )
				value = "";
			
			switch( columnIndex )
			{
			case 0 :
				prop.setName( value.toString() );
				break;
			case 1 :
				// The value is pushed through the project so its listeners hear of the change,
				// after the property already holds the new value.
				prop.setValue( value.toString() );
				( ( WsdlProjectPro )environment.getProject() ).firePropertyValueChanged( prop );
				break;
			}
		}
	}

	public void propertyAdded( String name )
	{
		// Each listener callback redraws the whole table rather than one row, because any change
		// can shift which property sits at which index.
		fireTableDataChanged();
	}

	public void propertyRemoved( String name )
	{
		fireTableDataChanged();
	}

	public void propertyRenamed( String oldName, String newName )
	{
		fireTableDataChanged();
	}

	public void propertyValueChanged( String name, String oldValue, String newValue )
	{
		fireTableDataChanged();
	}

	public void propertyMoved( String property, int oldIndex, int newIndex )
	{
		fireTableDataChanged();
	}

}
