/*
 * Shows the database connections of a container in a three-column table, with a toolbar to
 * configure or test the selected one, but only when license data is present and not expired;
 * otherwise the panel holds just a button that runs the missing-license action. The constructor
 * registers an inner listener on the container that forwards add, remove and update events to the
 * table model, and release removes it again. Row selection sets the selected connection and
 * enables both toolbar actions. A double-click, or the configure action, asks the container to
 * configure the connection at the selected row.
 */
package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class DatabaseConnectionPanel extends JPanel
{
	/**
	 * Created by buildDataConnectionToolbar and disabled until a row is selected; both actions
	 * stay null when the license check fails, so their getters then return null.
	 */
	private ConfigureDataConnectionAction configureAction;
	private TestConnectionAction testAction;
	/**
	 * Stays null when the license check fails, which is why the container listener checks it
	 * before touching the model.
	 */
	private JTable dataConnectionTable;
	private DatabaseConnectionContainer dataConnectionContainer;
	/**
	 * Kept in step with the table selection by the selection listener; null when no row is
	 * selected.
	 */
	private DatabaseConnection selectedConnection;
	private InternalDBConnectionListener listener;
	/**
	 * The project passed to the constructor; the test action hands it to the container when a
	 * connection is tested.
	 */
	private ModelItem modelItem;
	private JButton configureButton;
	private JButton testButton;

	public DatabaseConnectionPanel( WsdlProject wsdlProject, DatabaseConnectionContainer dataConnectionContainer )
	{
		super( new BorderLayout() );

		setDataConnectionContainer( dataConnectionContainer );
		setModelItem ( wsdlProject );
		// The listener is attached whatever the license outcome, so release must be called in both
		// cases to detach it from the container.
		listener = new InternalDBConnectionListener();
		dataConnectionContainer.addDataConnectionContainerListener( listener );
		
		if( SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired() )
		{
			// Building the table also builds the toolbar first, so both actions exist before the
			// selection listener can enable them.
			add( buildDataConnectionConfigurationTable(), BorderLayout.CENTER );
		}
		else
		{
			// Added without a constraint, which BorderLayout places in the center.
			add( new JButton( new EnterMissingLicenseAction() ));
		}
	}

	public void setDataConnectionContainer( DatabaseConnectionContainer wsdlProject )
	{
		this.dataConnectionContainer = wsdlProject;
	}

	public DatabaseConnectionContainer getDataConnectionContainer()
	{
		return dataConnectionContainer;
	}

	public JTable getDataConnectionTable()
	{
		return dataConnectionTable;
	}

	public void setModelItem(ModelItem modelItem)
	{
		this.modelItem = modelItem;
	}
	
	public ConfigureDataConnectionAction getConfigureDataConnectionAction()
	{
		return configureAction;
	}

	public DatabaseConnection getSelectedConnection()
	{
		return selectedConnection;
	}

	public void setSelectedConnection( DatabaseConnection selectedConnection )
	{
		this.selectedConnection = selectedConnection;
	}

	public TestConnectionAction getTestConnectionAction()
	{
		return testAction;
	}

	/**
	 * Creates both actions and their buttons before calling addToolbarActions, which reads the
	 * button fields set here and so must run after them.
	 */
	protected Component buildDataConnectionToolbar()
	{
		JXToolBar toolbar = UISupport.createSmallToolbar();

		configureAction = new ConfigureDataConnectionAction();
		configureButton = UISupport.createToolbarButton( configureAction );
		
		testAction = new TestConnectionAction();
		testButton = UISupport.createToolbarButton( testAction );
		
		addToolbarActions( toolbar );
		return toolbar;
	}
	
	public void addToolbarActions(JXToolBar toolbar)
	{
		toolbar.addFixed( configureButton );

		toolbar.addFixed( testButton );
	
		// Glue pushes the help button to the far end of the toolbar.
		toolbar.addGlue();
		toolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction("http://www.soapui.org/Working-with-Projects/jdbc-connections.html" )) );		
	}

	public JPanel buildDataConnectionConfigurationTable()
	{
		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( buildDataConnectionToolbar(), BorderLayout.NORTH );

		DataConnectionTableModel dataConnectionTablemodel = new DataConnectionTableModel();
		dataConnectionTablemodel.setDatabaseConnectionContainer( dataConnectionContainer );
		
		dataConnectionTable = JTableFactory.getInstance().makeJTable( dataConnectionTablemodel );
		
		TableColumnModel columnModel = dataConnectionTable.getColumnModel();
		// Column indexes follow the table model's order: name, driver and connection string.
		columnModel.getColumn( 0 ).setPreferredWidth(100);
		columnModel.getColumn( 1 ).setPreferredWidth(200);
		columnModel.getColumn( 2 ).setPreferredWidth(300);

		dataConnectionTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// A row of -1 means no selection, so the selected connection becomes null and both
				// actions are disabled; otherwise the row index is used directly as the index into
				// the container's connections.
				int ix = dataConnectionTable.getSelectedRow();
				selectedConnection = ix == -1 ? null : dataConnectionContainer.getDatabaseConnectionAt( ix );
				configureAction.setEnabled( ix != -1 );
				testAction.setEnabled( ix != -1 );
			}
		});

		dataConnectionTable.addMouseListener( new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				// Only double-clicks act; they configure the selected row just as the configure
				// action does, and do nothing with no selection.
				if( e.getClickCount() == 2 )
				{
					int ix = dataConnectionTable.getSelectedRow();
					if( ix == -1 )
						return;
					
					dataConnectionContainer.configureDatabaseConnectionAt( ix );
				}
			}
		});
		
		panel.add( new JScrollPane( dataConnectionTable ), BorderLayout.CENTER );
		return panel;
	}

	/**
	 * Opens configuration for the connection at the selected row; starts disabled and is enabled
	 * by the table's selection listener.
	 */
	public class ConfigureDataConnectionAction extends AbstractAction
	{
		private DatabaseConnectionPanel panel;

		public ConfigureDataConnectionAction()
		{
			super();
			this.panel = DatabaseConnectionPanel.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/options.png" ) );
			putValue( Action.SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard" );
			setEnabled( false );
		}

		public void actionPerformed(ActionEvent arg0)
		{
			int ix = panel.dataConnectionTable.getSelectedRow();
			if( ix == -1 )
				return;
			
			panel.dataConnectionContainer.configureDatabaseConnectionAt( ix );
		}

	}
	/**
	 * Asks the container to test the connection at the selected row, passing the panel's model
	 * item; starts disabled until a row is selected.
	 */
	public class TestConnectionAction extends AbstractAction
	{
		private DatabaseConnectionPanel panel;

		public TestConnectionAction()
		{
			super();
			this.panel = DatabaseConnectionPanel.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Test the current Connection" );
			setEnabled( false );
		}

		public void actionPerformed(ActionEvent arg0)
		{
			int ix = panel.dataConnectionTable.getSelectedRow();
			if( ix == -1 )
				return;
			
			panel.dataConnectionContainer.testDatabaseConnectionAt(modelItem, ix );
		}

	}

	/**
	 * Forwards container events to the table model so the table follows changes; each method does
	 * nothing when the table was never built.
	 */
	private class InternalDBConnectionListener implements DBConnectionContainerListener
	{
		private DatabaseConnectionPanel panel;
		
		private InternalDBConnectionListener()
		{
			this.panel = DatabaseConnectionPanel.this;
		}


		public void databaseConnectionAdded( DatabaseConnection dataConnection )
		{
			if( panel.dataConnectionTable == null )
				return;
			((DataConnectionTableModel) panel.dataConnectionTable.getModel()).databaseConnectionAdded( dataConnection );
		}


		public void databaseConnectionRemoved( DatabaseConnection dataConnection )
		{
			if( panel.dataConnectionTable == null )
				return;
			((DataConnectionTableModel) panel.dataConnectionTable.getModel()).databaseConnectionRemoved( dataConnection );
		}


		public void databaseConnectionUpdated( DatabaseConnection dataConnection )
		{
			if( panel.dataConnectionTable == null )
				return;
			((DataConnectionTableModel) panel.dataConnectionTable.getModel()).databaseConnectionUpdated( dataConnection );
		}

	}

	/**
	 * Detaches the container listener registered in the constructor; call it when the panel is
	 * discarded so the container stops notifying it.
	 */
	public void release()
	{
		dataConnectionContainer.removeDataConnectionContainerListener( listener );
	}

	public void propertyChange(PropertyChangeEvent arg0)
	{
	}
}
