/*
 * Supplies a two-column key/value table of a test run context's properties, leaving out values
 * that DebugUtils.filterInContext rejects. The model registers itself as a property change
 * listener on the context. On each change it starts from every value seen so far, overlays the
 * context's current properties, and records the keys whose value differs. It then filters again,
 * fires a table refresh and highlights every registered title listener. Its renderer shows changed
 * keys in a toggled bold style until clearChanged() empties the set.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.debug.DebugUtils;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DebugPropertyTableModel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.support.components.ComponentTitleHighlightListener;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.types.StringToStringMap;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class WsdlRunContextPropertiesTableModel extends AbstractTableModel implements DebugPropertyTableModel,
		PropertyChangeListener
{
	private WsdlTestRunContext runContext;
	/**
	 * Rows actually shown, in the order of getKeys(); rebuilt on every property change.
	 */
	private StringToStringMap displayedValues;
	/**
	 * Only ever added to, so a key that leaves the context stays in the table with its last value.
	 */
	private StringToStringMap allValues;
	/**
	 * Keys seen with a new value since the last clearChanged(); read by the renderer.
	 */
	private Set<String> changedKeys = new HashSet<String>();
	private List<ComponentTitleHighlightListener> highlightListeners = new ArrayList<ComponentTitleHighlightListener>();

	public WsdlRunContextPropertiesTableModel( WsdlTestRunContext runContext )
	{
		this.runContext = runContext;
		this.runContext.addPropertyChangeListener( this );
		displayedValues = toStringMap( runContext.getProperties() );
		allValues = toStringMap( runContext.getProperties() );
	}

	public int getColumnCount()
	{
		return 2;
	}

	/**
	 * A null map gives an empty result, and null values become "". Example: {a=null, b=5} yields
	 * a="" and b="5", minus any entry whose string filterInContext rejects.
	 */
	private synchronized StringToStringMap toStringMap( StringToObjectMap map )
	{
		StringToStringMap stringMap = new StringToStringMap();
		if( map != null )
		{
			for( String key : map.keySet() )
			{
				String value = map.get( key ) == null ? "" : map.get( key ).toString();
				if( !DebugUtils.filterInContext( runContext, value ) )
					stringMap.put( key, value );
			}
		}
		return stringMap;
	}

	public int getRowCount()
	{
		return displayedValues.size();
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		String key = displayedValues.getKeys()[rowIndex];
		String value = displayedValues.get( key );
		// Column 0 is the key; any other column index returns the value.
		if( columnIndex == 0 )
		{
			return key;
		}
		return value;
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		displayedValues = new StringToStringMap( allValues );
		StringToStringMap map = toStringMap( runContext.getProperties() );
		for( String key : map.keySet() )
		{
			// A key not shown before counts as changed, because get returns null and equals(null)
			// is false.
			if( !map.get( key ).equals( displayedValues.get( key ) ) )
			{
				changedKeys.add( key );
			}
			displayedValues.put( key, map.get( key ) );
			allValues.put( key, map.get( key ) );
		}
		StringToObjectMap copy = new StringToObjectMap();
		for( String key : displayedValues.keySet() )
		{
			copy.put( key, displayedValues.get( key ) );
		}
		// Passing the merged map back through toStringMap reapplies the filter to values carried
		// over from allValues.
		displayedValues = toStringMap( copy );

		fireTableDataChanged();
		notifyHighlightListeners( true );
	}

	public void clearChanged()
	{
		changedKeys.clear();
	}

	public ContextCellEditor getCellRender()
	{
		return new ContextCellEditor();
	}

	protected class ContextCellEditor extends DefaultTableCellRenderer
	{
		protected ContextCellEditor()
		{
			super();
		}

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column )
		{
			JLabel label = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row,
					column );
			// The key is read from model column 0 at the given row, so a changed key marks both
			// its cells.
			if( changedKeys.contains( table.getModel().getValueAt( row, 0 ) ) )
			{
				Font font = label.getFont();
				// XOR toggles bold: a plain font becomes bold, and an already bold font becomes
				// plain.
				label.setFont( font.deriveFont( font.getStyle() ^ Font.BOLD ) );
			}
			return label;
		}
	}

	private void notifyHighlightListeners( boolean changed )
	{
		for( ComponentTitleHighlightListener listener : highlightListeners )
		{
			// Every registered listener is set highlighted, whatever value is passed in.
			listener.setHighlighted( true );
		}
	}

	public void addComponentTitleHighlightListener( ComponentTitleHighlightListener listener )
	{
		highlightListeners.add( listener );
	}
}
