/*
 * Panel that edits the JDBC drivers of a TestJdbcDriverHolder in a two-column table of driver name
 * and connection string template. Its toolbar can add and remove drivers, load templates from a
 * properties file, and reload the defaults. The table model keeps its own snapshot of driver names
 * and re-reads it from the holder whenever fireTableDataChanged runs; the holder listener calls
 * that on each driver event. Edits and most toolbar actions write to the holder and then persist
 * through SoapUIProCore.saveJdbcDriverProperties. release stops any edit and unregisters the
 * listener.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class JdbcDriverHolderTable extends JPanel
{

	/**
	 * The holder owns the drivers; the model only maps row numbers to driver names.
	 */
	private final TestJdbcDriverHolder holder;
	private JdbcDriversModel driversModel;
	private RemoveJdbcDriverAction removeAction;
	private AddJdbcDriverAction addAction;
	private InternalTestJdbcDriverListener driverListener;
	JTable driversTable;
	private JXToolBar toolbar;
	private LoadJdbcDriversAction loadAction;
	private ReloadDefaultJdbcDriversAction reloadDefaultsAction;

	public JdbcDriverHolderTable( TestJdbcDriverHolder holder )
	{
		super( new BorderLayout() );
		this.holder = holder;

		loadAction = new LoadJdbcDriversAction();
		reloadDefaultsAction = new ReloadDefaultJdbcDriversAction();

		driverListener = new InternalTestJdbcDriverListener();
		// The listener is registered here and removed only in release.
		holder.addTestJdbcDriverListener( driverListener );

		add( new JScrollPane( buildJdbcDriversTable() ), BorderLayout.CENTER );

		toolbar = UISupport.createSmallToolbar();
		// The remove action is created after the table is built, which is why the selection
		// listener checks it for null.
		removeAction = new RemoveJdbcDriverAction();
		addAction = new AddJdbcDriverAction();
		toolbar.add( UISupport.createToolbarButton( addAction ) );
		toolbar.add( UISupport.createToolbarButton( removeAction ) );
		toolbar.add( UISupport.createToolbarButton( loadAction ) );
		toolbar.add( UISupport.createToolbarButton( reloadDefaultsAction ) );

		add( toolbar, BorderLayout.NORTH );
	}

	protected JTable buildJdbcDriversTable()
	{
		this.driversModel = new JdbcDriversModel();
		driversTable = JTableFactory.getInstance().makeJTable( this.driversModel );
		driversTable.setSurrendersFocusOnKeystroke( true );
		driversTable.setRowHeight( 19 );
		// This Swing client property makes the table commit an in-progress edit when focus leaves
		// it.
		driversTable.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		driversTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{

			public void valueChanged( ListSelectionEvent e )
			{
				int row = driversTable.getSelectedRow();

				// A selection event that fires before the constructor creates removeAction finds
				// it null and is skipped.
				if( removeAction != null )
					removeAction.setEnabled( row != -1 );
			}
		} );

		driversTable.setDragEnabled( true );
		// A property-name TransferHandler exports the JavaBean property named testJdbcDriver of
		// the component it is attached to.
		driversTable.setTransferHandler( new TransferHandler( "testJdbcDriver" ) );

		return driversTable;
	}

	public JXToolBar getToolbar()
	{
		return toolbar;
	}

	public JTable getJdbcDriversTable()
	{
		return driversTable;
	}

	private final class InternalTestJdbcDriverListener implements TestJdbcDriverListener
	{

		/**
		 * While the listener is inactive, it ignores holder events; when active, all five
		 * callbacks do the same full refresh.
		 */
		private boolean active;

		private InternalTestJdbcDriverListener()
		{
			active = true;
		}

		public final boolean isEnabled()
		{
			return active;
		}

		public final void setEnabled( boolean enabled )
		{
			this.active = enabled;
		}

		public final void jdbcDriverAdded( String name )
		{
			if( isEnabled() )
				driversModel.fireTableDataChanged();
		}

		public final void jdbcDriverMoved( String name, int oldIndex, int newIndex )
		{
			if( isEnabled() )
				driversModel.fireTableDataChanged();
		}

		public final void jdbcDriverRemoved( String name )
		{
			if( isEnabled() )
				driversModel.fireTableDataChanged();
		}

		public final void jdbcDriverRenamed( String oldName, String newName )
		{
			if( isEnabled() )
				driversModel.fireTableDataChanged();
		}

		public final void jdbcDriverValueChanged( String name, String oldValue, String newValue )
		{
			if( isEnabled() )
				driversModel.fireTableDataChanged();
		}
	}

	private class JdbcDriversModel extends AbstractTableModel
	{

		/**
		 * Snapshot of the holder's driver names; row i shows the driver named driverNames.get(i).
		 */
		private StringList driverNames = new StringList();

		public JdbcDriversModel()
		{
			driverNames = new StringList( holder.getDriverNames() );
		}

		public int getRowCount()
		{
			return driverNames.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public void fireTableDataChanged()
		{
			// The snapshot is re-read before listeners are notified so that the row count matches
			// the holder. Overriding this method is what makes every full refresh pick up added,
			// removed or renamed drivers.
			driverNames = new StringList( holder.getDriverNames() );
			super.fireTableDataChanged();
		}

		@Override
		public String getColumnName( int column )
		{
			switch( column )
			{
			case ( 0 ):
				return "Driver";
			case ( 1 ):
				return "Connection String template";
			default:
				return null;
			}
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			if( columnIndex == 0 )
			{
				// Because holder is declared as TestJdbcDriverHolder, this test is true for any
				// non-null holder, so the name column stays editable.
				return holder instanceof TestJdbcDriverHolder;
			}

			// The template column is editable unless the driver reports itself read-only.
			return !holder.getDriver( driverNames.get( rowIndex ) ).isReadOnly();
		}

		@Override
		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			TestJdbcDriver driver = holder.getDriver( driverNames.get( rowIndex ) );
			switch( columnIndex )
			{
			case ( 0 ):
			{
				if( holder instanceof TestJdbcDriverHolder )
				{
					TestJdbcDriver d = holder.getDriver( aValue.toString() );
					// Renaming to a name held by another driver is refused without saving.
					// Re-entering the driver's own name passes, since d is then the same driver.
					if( d != null && d != driver )
					{
						UISupport.showErrorMessage( "Driver name exists!" );
						return;
					}

					holder.renameDriver( driver.getName(), aValue.toString() );
				}
			}
			break;
			case ( 1 ):
			{
				if( aValue.toString().toUpperCase().contains( "<PORT" ) )
				{
					Pattern pattern = Pattern.compile( "<PORT:\\d*>" );
					Matcher matcher = pattern.matcher( aValue.toString().toUpperCase() );

					if( matcher.find() )
					{
						driver.setConnectionTemplateString( aValue.toString() );
					}
					else
					{
						String initStringValue = "<PORT:defaultValue>";
						UISupport.showErrorMessage( "If PORT specified default value has to be supplied in form "
								+ initStringValue );
						// This break skips the save inside the case, but the save after the switch
						// still runs.
						break;
					}
				}

				else
				{
					driver.setConnectionTemplateString( aValue.toString() );
				}
				SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();
			}
			break;
			}
			// Reached after any edit except a refused rename, which returns early.
			SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();
		}

		@Override
		public Class<?> getColumnClass( int columnIndex )
		{
			return String.class;
		}

		public TestJdbcDriver getDriverAtRow( int row )
		{
			return holder.getDriver( driverNames.get( row ) );
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			TestJdbcDriver driver = holder.getDriver( driverNames.get( rowIndex ) );

			// A name in a stale snapshot may no longer resolve to a driver, so the cell shows
			// empty instead.
			if( driver == null )
				return null;

			switch( columnIndex )
			{
			case ( 0 ):
				return driver.getName();
			case ( 1 ):
				return driver.getConnectionTemplateString();
			}

			return null;
		}
	}

	class AddJdbcDriverAction extends AbstractAction
	{
		public AddJdbcDriverAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds a driver to the driver list" );
		}

		public void actionPerformed( ActionEvent e )
		{
			String name = UISupport.prompt( "Specify unique driver name", "Add Driver", "" );
			if( StringUtils.hasContent( name ) )
			{
				if( holder.hasDriver( name ) )
				{
					UISupport.showErrorMessage( "Driver name [" + name + "] already exists.." );
					return;
				}

				holder.addDriver( name );
				// The new driver is taken to be last in the holder's order. With 3 existing
				// drivers, the names array has length 4, so the row is 3.
				final int row = holder.getDriverNames().length - 1;
				driversModel.fireTableRowsInserted( row, row );

				// The outer invokeLater scrolls once the insert has been processed. The inner one
				// starts editing the template cell a turn later, so that the editor component
				// exists when it asks for focus.
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						requestFocusInWindow();
						scrollRectToVisible( driversTable.getCellRect( row, 1, true ) );
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run()
							{
								driversTable.editCellAt( row, 1 );
								Component component = driversTable.getEditorComponent();
								if( component != null )
									component.requestFocusInWindow();
							}
						} );
					}
				} );
			}
		}
	}

	private class RemoveJdbcDriverAction extends AbstractAction
	{
		public RemoveJdbcDriverAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected driver from the driver list" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			int row = driversTable.getSelectedRow();
			if( row == -1 )
				return;

			// Any pending edit is committed before the name is read and the row removed, so the
			// edit is not applied to a row that has since shifted.
			UISupport.stopCellEditing( driversTable );
			String name = driversModel.getValueAt( row, 0 ).toString();

			if( UISupport.confirm( "Remove driver [" + name + "]?", "Remove Driver" ) )
			{
				holder.removeDriver( name );
				driversModel.fireTableRowsDeleted( row, row );
			}
			// The save runs even when the user declines the removal.
			SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();
		}
	}

	private class RemoveAllPropertiesAction extends AbstractAction
	{
		public RemoveAllPropertiesAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/clear_properties.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes all current driver connections" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( UISupport.confirm( "Remove all driver connection templates?", "Clear Drivers" ) )
			{
				for( String name : holder.getDriverNames() )
				{
					holder.removeDriver( name );
				}

				SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();
			}
		}
	}

	private class MoveJdbcDriverUpAction extends AbstractAction
	{
		public MoveJdbcDriverUpAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/up_arrow.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Moves selected driver up one row" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			int row = driversTable.getSelectedRow();
			if( row != -1 )
			{
				// The driver is moved by name to the adjacent index, and the selection then
				// follows it.
				holder.moveDriver( holder.getDriverAt( row ).getName(), row - 1 );
				driversTable.setRowSelectionInterval( row - 1, row - 1 );
			}
		}
	}

	private class MoveJdbcDriverDownAction extends AbstractAction
	{
		public MoveJdbcDriverDownAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/down_arrow.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Moves selected driver down one row" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			int row = driversTable.getSelectedRow();
			if( row != -1 )
			{
				holder.moveDriver( holder.getDriverAt( row ).getName(), row + 1 );
				driversTable.setRowSelectionInterval( row + 1, row + 1 );
			}
		}
	}

	private class LoadJdbcDriversAction extends AbstractAction
	{
		public LoadJdbcDriversAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/load_properties.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Loads driver values from an external file" );
		}

		public void actionPerformed( ActionEvent e )
		{
			File file = UISupport.getFileDialogs().open( this, "Set drivers source", null, null, null );

			if( file == null )
				return;

			try
			{

				// The prompt is asked once, before the file is read, and its answer applies to
				// every key that is not already a driver.
				boolean generateDrivers = holder instanceof TestJdbcDriverHolder
						&& UISupport.confirm( "Create missing drivers?", "Set Drivers Source" );

				Properties properties = new Properties();
				// try-with-resources closes the stream even if load throws.
				try( FileInputStream in = new FileInputStream( file ) )
				{
					properties.load( in );
				}
				// Keys that match existing drivers update those drivers' templates, and other keys
				// create drivers only if the user agreed. The message reports every key in the
				// file, so a file with 5 keys, 2 of them unknown and declined, reports 5 although
				// 3 were applied.
				for( Object o : properties.keySet() )
				{
					String name = o.toString();
					if( holder.hasDriver( name ) )
					{
						holder.setDriverConnectionTemplateString( name, properties.getProperty( name ) );
					}
					else if( generateDrivers )
					{
						holder.addDriver( name ).setConnectionTemplateString( properties.getProperty( name ) );
					}
				}

				UISupport.showInfoMessage( "Loaded " + properties.size() + " drivers from [" + file.getAbsolutePath() + "]" );
				SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();
			}
			catch( Exception ex )
			{
				UISupport.showErrorMessage( "Failed to load drivers from [" + file.getAbsolutePath() + "]; " + ex );
			}
		}
	}

	private class ReloadDefaultJdbcDriversAction extends AbstractAction
	{
		public ReloadDefaultJdbcDriversAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/reload_properties.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Reloads default driver settings" );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				boolean shouldReload = UISupport.confirm( "This will overide all your current settings. Proceed?",
						"Reload default drivers settings" );

				if( shouldReload )
				{

					// The defaults are reloaded first and then saved, so they replace the stored
					// settings.
					SoapUIPro.getSoapUIProCore().reloadDefaultDriversSettings();
					SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();

				}

			}
			catch( Exception ex )
			{
				UISupport.showErrorMessage( "Failed to reload default drivers drivers;" + ex );
			}
		}
	}

	public JdbcDriversModel getJdbcDriversModel()
	{
		return driversModel;
	}

	public void release()
	{
		// A pending edit is committed while the holder listener is still attached.
		if( driversTable.isEditing() )
			driversTable.getCellEditor().stopCellEditing();

		holder.removeTestJdbcDriverListener( driverListener );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		// This overrides the selection-based state, so enabling turns on remove even with no row
		// selected, until the next selection change recalculates it.
		addAction.setEnabled( enabled );
		removeAction.setEnabled( enabled );
		driversTable.setEnabled( enabled );
		loadAction.setEnabled( enabled );
		reloadDefaultsAction.setEnabled( enabled );
		super.setEnabled( enabled );
	}

	public TestJdbcDriverHolder getHolder()
	{
		return holder;
	}
}
