/*
 * Provides a desktop editor for a data generator test step. A toolbar runs the step, adds
 * properties and removes properties. A five-column table shows each generated property and can
 * edit it, and a configuration area shows the component of the selected row. The table model reads
 * straight from the step on every call and keeps no copy. A test property listener registered in
 * the constructor turns the step's add, remove, rename, move and value events into table events.
 * onClose must unregister that listener.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.DataGeneratorProperty;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.DataGeneratorPropertyRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldValidator;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.validators.RequiredValidator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class DataGeneratorDesktopPanel extends ModelItemDesktopPanel<WsdlDataGeneratorTestStep>
{
	
	/**
	 * The sorted table's row indices are converted to model indices before the step is asked for a
	 * property.
	 */
	private JXTable table;
	private JPanel configPanel;
	private JButton addButton;
	private JButton removeButton;
	/**
	 * The model holds no row data; each getter asks the step, so it must be told through fire
	 * methods when the step changes.
	 */
	private PropertyTableModel propertyTableModel;
	private InternalTestPropertyListener testPropertyListener;
	private JButton runButton;

	public DataGeneratorDesktopPanel( WsdlDataGeneratorTestStep modelItem )
	{
		super( modelItem );

		JXToolBar buttonPanel = UISupport.createSmallToolbar();
		runButton = UISupport.createToolbarButton( new RunAction() );
		buttonPanel.addFixed( runButton );
		buttonPanel.addRelatedGap();
		addButton = UISupport.createToolbarButton( new AddPropertyAction() );
		buttonPanel.addFixed( addButton );
		// The remove button starts disabled and is enabled only while a row is selected.
		removeButton = UISupport.createToolbarButton( new RemovePropertyAction(), false );
		buttonPanel.addFixed( removeButton );
		buttonPanel.addGlue();

		buttonPanel.add( UISupport.createToolbarButton( new ShowOnlineHelpAction( "http://www.soapui.org/Functional-Testing/dynamic-properties.html" ) ) );

		add( buttonPanel, BorderLayout.NORTH );

		this.propertyTableModel = new PropertyTableModel();
		table = JTableFactory.getInstance().makeJXTable( propertyTableModel );
		table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{

			public void valueChanged( ListSelectionEvent e )
			{
				// Intermediate adjusting events are skipped, so the panel is rebuilt once per
				// finished selection change.
				if( e.getValueIsAdjusting() )
					return;

				// configPanel is assigned further down the constructor, so this listener relies on
				// no selection event firing before then.
				configPanel.removeAll();

				int selectedIndex = table.convertRowIndexToModel( table.getSelectedRow() );

				// A model index of -1 means no row is selected. The configuration area then stays
				// empty and the remove button is disabled.
				DataGeneratorProperty selection = selectedIndex == -1 ? null : getModelItem().getPropertyAt(
						selectedIndex );
				if( selection != null )
				{
					configPanel.add( selection.getComponent(), BorderLayout.CENTER );
				}

				configPanel.revalidate();
				configPanel.repaint();

				removeButton.setEnabled( selection != null );
			}

		} );

		// The type combo lists the registry's types as they are when the panel is built. The add
		// dialog instead reloads them each time it opens.
		table.getColumn( 1 ).setCellEditor( new DefaultCellEditor( new JComboBox( DataGeneratorPropertyRegistry.get()
				.getTypes() ) ) );
		// Only STEP and READ can be chosen, and they are stored as GenerateMode objects, which
		// setValueAt casts back.
		table.getColumn( 2 ).setCellEditor(
				new DefaultCellEditor( new JComboBox( new Object[] { DataGeneratorProperty.GenerateMode.STEP,
						DataGeneratorProperty.GenerateMode.READ } ) ) );

		JComponent topComponent = UISupport.addTitledBorder( new JScrollPane( table ), "Properties" );
		configPanel = ( JPanel )UISupport.addTitledBorder( new JPanel( new BorderLayout() ), "Configuration" );

		add( UISupport.createVerticalSplit( topComponent, configPanel ), BorderLayout.CENTER );

		testPropertyListener = new InternalTestPropertyListener();
		// The listener stays registered until onClose removes it, so the step keeps driving this
		// table for the panel's whole life.
		modelItem.addTestPropertyListener( testPropertyListener );
	}

	public boolean dependsOn( ModelItem modelItem )
	{
		// The comparison is by identity against the step and each ancestor up to the project.
		// Getting there requires the step to have a test case and that test case to have a suite.
		return modelItem == getModelItem()
				|| modelItem == getModelItem().getTestCase()
				|| modelItem == getModelItem().getTestCase().getTestSuite()
				|| modelItem == getModelItem().getTestCase().getTestSuite().getProject();
	};

	@Override
	public boolean onClose( boolean canCancel )
	{
		// The listener is removed before release so that later step events no longer reach this
		// panel's table model.
		getModelItem().removeTestPropertyListener( testPropertyListener );
		return release();
	}

	private class PropertyTableModel extends AbstractTableModel
	{
		public void nameAdded()
		{
			// This assumes new properties are appended. With four properties after an add, it
			// fires an insert for rows 3 to 3.
			fireTableRowsInserted( getRowCount() - 1, getRowCount() - 1 );
		}

		public void nameRemoved()
		{
			// The removed index is not known here, so the whole table is reloaded.
			refresh();
		}

		public void refresh()
		{
			fireTableDataChanged();
		}

		public int getColumnCount()
		{
			return 5;
		}

		@Override
		public String getColumnName( int column )
		{
			switch( column )
			{
			case 0 :
				return "Name";
			case 1 :
				return "Type";
			case 2 :
				return "Mode";
			case 3 :
				return "Shared";
			case 4 :
				return "Last value returned";
			}

			return null;
		}

		@Override
		public Class<?> getColumnClass( int columnIndex )
		{
			// Column 3 is declared Boolean so the table renders and edits it as a checkbox; all
			// other columns are declared String.
			if( columnIndex == 3 )
				return Boolean.class;
			return String.class;
		}

		public int getRowCount()
		{
			return getModelItem().getPropertyCount();
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			DataGeneratorProperty property = getModelItem().getPropertyAt( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				return property.getName();
			case 1 :
				return property.getTypeName();
			case 2 :
				return property.getMode();
			case 3 :
				return property.isShared();
			case 4 :
				// The last value is looked up by property name on the step, not read from the
				// property itself.
				return getModelItem().getLastReturnedValue( property.getName() );
			}

			return null;
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// Every cell reports itself editable. An edit in column 4 matches no case in
			// setValueAt and only reselects the row.
			return true;
		}

		@Override
		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			DataGeneratorProperty dgProperty = getModelItem().getPropertyAt( rowIndex );
			String value = aValue.toString();

			switch( columnIndex )
			{
			case 0 :
				// A rename needs a non-empty name that differs from the current one. A name
				// already used by another property is refused with an error message.
				if( StringUtils.hasContent( value ) && !value.equals( dgProperty.getName() ) )
				{
					if( getModelItem().getProperty( value ) == null )
					{
						getModelItem().renameProperty( dgProperty.getName(), value );
					}
					else
					{
						UISupport.showErrorMessage( "Property with name [" + value + "] already exists" );
					}
				}
				break;

			case 1 :
				// A type change needs a non-empty, different type name and the user's
				// confirmation. Declining leaves the property as it was.
				if( StringUtils.hasContent( value ) && !value.equals( dgProperty.getTypeName() )
						&& UISupport.confirm( "Change type of property?\n(existing configuration will be lost",
								"Change Type" ) )
				{
					// Clearing the selection empties the configuration area before the type
					// changes. The reselection after the switch then shows the component for the
					// new type.
					table.clearSelection();
					dgProperty.setTypeName( value );
				}
				break;

			case 2 :
				dgProperty.setMode( ( DataGeneratorProperty.GenerateMode )aValue );
				break;

			case 3 :
				dgProperty.setShared( ( Boolean )aValue );
				break;
			}

			// reset selection
			table.setRowSelectionInterval( rowIndex, rowIndex );
		}
	}

	@AForm( description = "Specify property name and type", name = "Add Generated Property" )
	public class AddPropertyAction extends AbstractSwingAction<WsdlDataGeneratorTestStep>
	{
		/**
		 * The dialog is built lazily on first use and then reused, so its validators are attached
		 * only once.
		 */
		private XFormDialog dialog;

		@AField( description = "The name of the new property", name = "Name", type = AField.AFieldType.STRING )
		public final static String NAME = "Name";

		@AField( description = "The type of the new property", name = "Type", type = AField.AFieldType.ENUMERATION )
		public final static String TYPE = "Type";

		public AddPropertyAction()
		{
			super( "", "Adds a new generated property", "/add_property.gif" );
		}

		public void actionPerformed( ActionEvent e, WsdlDataGeneratorTestStep modelItem )
		{
			if( dialog == null )
			{
				dialog = ADialogBuilder.buildDialog( AddPropertyAction.class );
				dialog.getFormField( NAME ).addFormFieldValidator( new RequiredValidator( "Name is required" ) );
				dialog.getFormField( NAME ).addFormFieldValidator( new XFormFieldValidator()
				{
					public ValidationMessage[] validateField( XFormField field )
					{
						// A name already held by the step is rejected. Returning null reports no
						// validation messages.
						if( getModelItem().hasProperty( field.getValue() ) )
						{
							return new ValidationMessage[] { new ValidationMessage( "Property Name ["
									+ field.getValue() + "] already taken", field ) };
						}

						return null;
					}
				} );
			}

			// Type options are reloaded before every show, so registry changes appear in the
			// dialog.
			dialog.setOptions( TYPE, DataGeneratorPropertyRegistry.get().getTypes() );

			if( dialog.show() )
			{
				WsdlDataGeneratorTestStep testStep = getModelItem();
				DataGeneratorProperty property = testStep.addProperty( dialog.getValue( NAME ), dialog.getValue( TYPE ) );

				// A null result is treated as a duplicate name. Otherwise the last row is
				// selected, on the assumption that the new property was appended.
				if( property == null )
					UISupport.showErrorMessage( "Property with name [" + dialog.getValue( NAME ) + "] already exists" );
				else
					table.setRowSelectionInterval( testStep.getPropertyCount() - 1, testStep.getPropertyCount() - 1 );
			}
		}
	}

	public class RemovePropertyAction extends AbstractSwingAction<WsdlDataGeneratorTestStep>
	{
		public RemovePropertyAction()
		{
			super( "", "Removes the selected property", "/remove_property.gif" );
		}

		public void actionPerformed( ActionEvent e, WsdlDataGeneratorTestStep modelItem )
		{
			// The selected row is mapped to the model index, because the table may be sorted.
			int selectedIndex = table.convertRowIndexToModel( table.getSelectedRow() );

			if( selectedIndex != -1 )
			{
				String name = getModelItem().getPropertyAt( selectedIndex ).getName();
				if( UISupport.confirm( "Remove property [" + name + "]", "Remove Property" ) )
				{
					// The table is not updated here; the step's removal event reaches the
					// listener, which refreshes it.
					getModelItem().removeProperty( name );
				}
			}
		}
	}

	public class RunAction extends AbstractSwingAction<WsdlDataGeneratorTestStep>
	{
		public RunAction()
		{
			super( "", "Generate a new value for all properties", "/run.gif" );
		}

		public void actionPerformed( ActionEvent e, WsdlDataGeneratorTestStep modelItem )
		{
			Analytics.trackAction( SoapUIActions.RUN_TEST_STEP.getActionName(), new String[] { "StepType", "DataGen" } );
			WsdlDataGeneratorTestStep dataGeneratorTestStep = getModelItem();

			try
			{
				// A mock runner and context let the step run outside a real test run. prepare is
				// called before run, in that order.
				MockTestRunner runner = new MockTestRunner( dataGeneratorTestStep.getTestCase() );
				MockTestRunContext context = new MockTestRunContext( runner, dataGeneratorTestStep );

				dataGeneratorTestStep.prepare( runner, context );
				dataGeneratorTestStep.run( runner, context );

				// Each property's value is read and discarded, so any work getValue does on read
				// happens for all properties before the table repaints.
				for( TestProperty property : ( List<TestProperty> )( List )dataGeneratorTestStep.getPropertyList() )
				{
					property.getValue();
				}

				int propertyCount = propertyTableModel.getRowCount();
				// The guard avoids firing an update for the range 0 to -1 when there are no
				// properties. With three properties, rows 0 to 2 are repainted.
				if( propertyCount > 0 )
					propertyTableModel.fireTableRowsUpdated( 0, propertyCount - 1 );
			}
			catch( Exception e1 )
			{
				// Failures are printed, shown to the user and the table is refreshed.
				e1.printStackTrace();
				propertyTableModel.refresh();
				UISupport.showErrorMessage( "Failed to generate values: " + e1.toString() );
			}
		}
	}

	/**
	 * Maps step property events to table model events.
	 */
	private class InternalTestPropertyListener extends TestPropertyListenerAdapter
	{
		public void propertyAdded( String name )
		{
			propertyTableModel.nameAdded();
		}

		public void propertyRemoved( String name )
		{
			propertyTableModel.nameRemoved();
		}

		public void propertyRenamed( String oldName, String newName )
		{
			propertyTableModel.refresh();
		}

		public void propertyMoved( String name, int oldIndex, int newIndex )
		{
			propertyTableModel.refresh();
		}

		public void propertyValueChanged( String name, String oldValue, String newValue )
		{
			// Only the last-value cell (column 4) of the changed property's row is repainted.
			propertyTableModel.fireTableCellUpdated( getModelItem().getPropertyIndex( name ), 4 );
		}
	}
}
