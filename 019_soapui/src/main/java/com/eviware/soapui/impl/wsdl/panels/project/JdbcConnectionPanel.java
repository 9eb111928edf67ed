/*
 * Adds add and remove toolbar buttons and table wiring to the inherited database connection panel,
 * so a project's connections can be created, edited and deleted. addToolbarActions creates
 * removeAction, which the selection listener installed in buildDataConnectionConfigurationTable
 * dereferences, so the toolbar has to be built before any row is selected. Table selection sets
 * the selected connection and toggles the remove, configure and test actions. A double click, or a
 * newly added connection, opens the container's configuration for that row, and removal asks for
 * confirmation first.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.DatabaseConnectionPanel;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JdbcConnectionPanel extends DatabaseConnectionPanel
{
	private JButton addButton;
	private JButton removeButton;
	/**
	 * Kept in a field so the selection listener can toggle it; it stays null until
	 * addToolbarActions runs.
	 */
	private RemoveDataConnectionAction removeAction;

	public JdbcConnectionPanel( WsdlProject project, DatabaseConnectionContainer container )
	{
		super( project, container );
	}

	protected void addToolbarActions( JXToolBar toolbar )
	{
		addButton = UISupport.createToolbarButton( new AddJDBCConnectionAction() );
		removeAction = new RemoveDataConnectionAction();
		removeButton = UISupport.createToolbarButton( removeAction );

		toolbar.addFixed( addButton );
		toolbar.addFixed( removeButton );
		// Calling super last places whatever buttons the superclass adds after add and remove.
		super.addToolbarActions( toolbar );
	}

	protected JPanel buildDataConnectionConfigurationTable()
	{
		JPanel panel = super.buildDataConnectionConfigurationTable();

		getDataConnectionTable().getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent arg0 )
			{
				// -1 means nothing is selected; otherwise table row n is looked up as container
				// connection n.
				int row = getDataConnectionTable().getSelectedRow();
				setSelectedConnection( row == -1 ? null : getDataConnectionContainer().getDatabaseConnectionAt( row ) );

				// Remove, configure and test are usable only while a row is selected; clearing the
				// selection gives row -1 and disables all three.
				removeAction.setEnabled( row != -1 );
				getConfigureDataConnectionAction().setEnabled( row != -1 );
				getTestConnectionAction().setEnabled( row != -1 );
			}
		} );

		getDataConnectionTable().addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent arg0 )
			{
				// Only double clicks open the configuration; single clicks just change the
				// selection, which the listener above handles.
				if( arg0.getClickCount() == 2 )
				{
					int row = getDataConnectionTable().getSelectedRow();
					if( row == -1 )
						return;

					getDataConnectionContainer().configureDatabaseConnectionAt( row );
				}
			}

		} );

		panel.add( new JScrollPane( getDataConnectionTable() ), BorderLayout.CENTER );
		return panel;
	}

	private class AddJDBCConnectionAction extends AbstractAction
	{
		public AddJDBCConnectionAction()
		{
			super();
			putValue( SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( SHORT_DESCRIPTION, "Adds a new Data Connection" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			String connName = UISupport
					.prompt( "Specify unique name for JDBC connection", "New JDBC Connection", "" );
			// A null or empty name is ignored silently, while a non-empty name that already exists
			// reports an error instead of creating a duplicate.
			if( StringUtils.hasContent( connName )
					&& getDataConnectionContainer().getDatabaseConnectionByName( connName ) == null )
			{
				DatabaseConnection databaseConnection = getDataConnectionContainer().addDatabaseConnection( connName );
				databaseConnection.setProjectConnAndNotYetConfigured( true ); //connection is project-level w/ basic settings
				// The new connection is taken to be the table's last row; e.g. with 3 rows after
				// adding, row 2 is configured.
				getDataConnectionContainer().configureDatabaseConnectionAt(
						getDataConnectionTable().getRowCount() - 1 );

				// Selecting the last row fires the selection listener, which makes the new
				// connection current and enables remove, configure and test.
				if( getDataConnectionTable().getRowCount() > 0 )
					getDataConnectionTable().setRowSelectionInterval( getDataConnectionTable().getRowCount() - 1,
							getDataConnectionTable().getRowCount() - 1 );
			}
			else if( !StringUtils.isNullOrEmpty( connName ) )
				UISupport.showErrorMessage( "Jdbc connection [ " + connName + " ] already exists..." );
		}

	}

	private class RemoveDataConnectionAction extends AbstractAction
	{
		public RemoveDataConnectionAction()
		{
			super();
			putValue( SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( SHORT_DESCRIPTION, "Removes the selected Data Connection" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			int row = getDataConnectionTable().getSelectedRow();
			if( row == -1 )
				return;

			// The container removes the connection only after the user confirms; the table row
			// index is passed to it directly.
			if( UISupport.confirm( "Removes selected configuration?", "Remove Configuration" ) )
				getDataConnectionContainer().removeDatabaseConnectionAt( row );
		}
	}

}
