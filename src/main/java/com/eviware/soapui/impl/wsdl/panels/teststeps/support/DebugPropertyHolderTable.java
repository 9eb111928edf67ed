/*
 * Read-only property table for debugging that shows changed properties in bold. Its model listens
 * to the holder: each add, rename or value change records a property name and refreshes the table,
 * and a value change also sets every registered title highlight listener to highlighted. The
 * renderer on the second column bolds a row when the name in its first column is among the
 * recorded names, until clearChanged empties the list. When setClearValue has turned it on, a
 * removal blanks the text area passed to setDisplay.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.components.ComponentTitleHighlightListener;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class DebugPropertyHolderTable extends PropertyHolderTable
{
	private List<ComponentTitleHighlightListener> highlightListeners = new ArrayList<ComponentTitleHighlightListener>();
	private boolean clearOnRemove;
	private JTextArea displayArea;

	public DebugPropertyHolderTable( TestPropertyHolder holder )
	{
		super( holder );
		// The cast holds only when propertiesModel is the debug model assigned in
		// buildPropertiesTable.
		holder.addTestPropertyListener( ( TestPropertyListener )propertiesModel );
	}

	@Override
	protected JTable buildPropertiesTable()
	{
		// The renderer below casts the table's model to this debug type, so the model must be this
		// class.
		propertiesModel = new DebugDefaultPropertyHolderTableModel( holder );

		propertiesTable = new PropertiesHolderJTable( this );
		propertiesTable.setSurrendersFocusOnKeystroke( true );
		propertiesTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Selection drives the actions: remove needs any row, up needs a row above 0, and
				// down needs a row before the last; with 3 rows, selecting row 2 enables up but
				// not down. The actions are checked for null because they may not have been built
				// yet.
				int row = propertiesTable.getSelectedRow();

				if( removePropertyAction != null )
					removePropertyAction.setEnabled( row != -1 );
				if( movePropertyUpAction != null )
					movePropertyUpAction.setEnabled( row > 0 );
				if( movePropertyDownAction != null )
					movePropertyDownAction.setEnabled( row >= 0 && row < propertiesTable.getRowCount() - 1 );
			}
		} );

		// Only column 1 gets the change-highlighting renderer, while the change check reads column
		// 0 of the same row.
		propertiesTable.getColumnModel().getColumn( 1 ).setCellRenderer( new PropertiesTableCellRenderer() );

		return propertiesTable;
	}

	protected class PropertiesTableCellRenderer extends DefaultTableCellRenderer
	{

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column )
		{
			JLabel component = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row,
					column );
			DebugDefaultPropertyHolderTableModel model = ( DebugDefaultPropertyHolderTableModel )table.getModel();

			// Column 0 holds the property name, which is compared with the recorded names.
			Object newvalue = table.getModel().getValueAt( row, 0 );
			if( model.getChangedProperties().contains( newvalue ) )
			{
				Font font = component.getFont();
				// XOR flips the bold bit, so a plain font becomes bold; a font that is already
				// bold would become plain.
				component.setFont( font.deriveFont( font.getStyle() ^ Font.BOLD ) );
			}

			return component;
		}
	}

	public class DebugDefaultPropertyHolderTableModel extends DefaultPropertyHolderTableModel implements
			DebugPropertyTableModel, TestPropertyListener
	{
		/**
		 * Names are appended without a duplicate check, so one name can appear several times;
		 * contains needs only one match. Entries are dropped only all at once, in clearChanged.
		 */
		private ArrayList<String> changedProperties = new ArrayList<String>();
		/**
		 * Explicit handle on the enclosing table; setDisplay and setClearValue write its fields,
		 * and propertyRemoved reads them back from the same place.
		 */
		private DebugPropertyHolderTable ownerRef = DebugPropertyHolderTable.this;

		public DebugDefaultPropertyHolderTableModel( TestPropertyHolder holder )
		{
			super( holder );
			holder.addTestPropertyListener( this );
		}

		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// No cell is editable, so this table never writes back to the holder.
			return false;
		}

		final ArrayList<String> getChangedProperties()
		{
			return changedProperties;
		}

		public void clearChanged()
		{
			changedProperties.clear();
			ownerRef.propertiesModel.fireTableDataChanged();			
		}

		public void addComponentTitleHighlightListener( ComponentTitleHighlightListener listener )
		{
			ownerRef.highlightListeners.add( listener );
		}

		public void propertyAdded( String name )
		{
			changedProperties.add( name );
			ownerRef.propertiesModel.fireTableDataChanged();
		}

		public void propertyRemoved( String name )
		{
			// setDisplay must have supplied a text area before clear-on-remove is enabled, because
			// displayArea is used without a null check.
			if( ownerRef.clearOnRemove )
			{
				ownerRef.displayArea.setText( "" );
				ownerRef.displayArea.setToolTipText( "" );

			}
		}

		public void propertyMoved( String name, int oldIndex, int newIndex )
		{
		}

		public void propertyRenamed( String oldName, String newName )
		{
			// Only the new name is recorded, so the renamed row is the one that turns bold.
			changedProperties.add( newName );
			ownerRef.propertiesModel.fireTableDataChanged();
		}

		public void propertyValueChanged( String name, String oldValue, String newValue )
		{
			changedProperties.add( name );
			ownerRef.getPropertiesModel().fireTableDataChanged();
			for( ComponentTitleHighlightListener c : ownerRef.highlightListeners )
				c.setHighlighted( true );
		}

		public void setDisplay( JTextArea display )
		{
			ownerRef.displayArea = display;
		}

		public void setClearValue( boolean clear )
		{
			ownerRef.clearOnRemove = clear;
		}

	}

}
