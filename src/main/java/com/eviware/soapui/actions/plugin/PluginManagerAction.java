/*
 * Opens a modal dialog that lists the installed plugins in a table backed by PluginsTableModel,
 * with buttons to install, remove and close. The model copies the plugin manager's installed list
 * and is handed to both load actions. Removal uninstalls through the plugin manager and then
 * re-reads the list, so table rows and list indexes stay in step.
 */
package com.eviware.soapui.actions.plugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.support.UISupport;

/**
 * Shows the installed plugins and lets the user install more (from a file or a URL) or remove
 * one.
 */
public class PluginManagerAction extends AbstractAction
{
	public PluginManagerAction()
	{
		super( "Plugin Manager" );
		putValue( SHORT_DESCRIPTION, "Manages installed plugins" );
	}

	public void actionPerformed( ActionEvent e )
	{
		// The dialog is modal and owned by the main frame, so setVisible at the end blocks until
		// Close disposes it.
		final JDialog dialog = new JDialog( SoapUI.getFrame(), "Plugin Manager", true );
		final PluginsTableModel model = new PluginsTableModel();
		final JTable table = new JTable( model );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		buttons.add( new JButton( new LoadPluginFromFileAction( model ) ) );
		buttons.add( new JButton( new LoadPluginFromRepositoryAction( model ) ) );
		buttons.add( new JButton( new AbstractAction( "Remove" )
		{
			public void actionPerformed( ActionEvent event )
			{
				// The selected row is -1 when nothing is selected. The table has no sorter, so a
				// view row is the same index in model.plugins.
				int row = table.getSelectedRow();
				if( row < 0 )
					return;
				try
				{
					SoapUIProCore.getInstance().getPluginManager().uninstallPlugin( model.plugins.get( row ) );
					// The list is re-read only after a successful uninstall; on failure the error
					// is shown and the list stays as it was.
					model.refresh();
				}
				catch( Exception ex )
				{
					UISupport.showErrorMessage( ex );
				}
			}
		} ) );
		buttons.add( new JButton( new AbstractAction( "Close" )
		{
			public void actionPerformed( ActionEvent event )
			{
				dialog.dispose();
			}
		} ) );
		dialog.getContentPane().add( new JScrollPane( table ), BorderLayout.CENTER );
		dialog.getContentPane().add( buttons, BorderLayout.SOUTH );
		dialog.setSize( 600, 400 );
		dialog.setLocationRelativeTo( SoapUI.getFrame() );
		dialog.setVisible( true );
	}

	/**
	 * The installed plugins: name, version, description.
	 */
	public static class PluginsTableModel extends AbstractTableModel
	{
		private static final String[] COLUMNS = { "Name", "Version", "Description" };
		/**
		 * Copy of the installed plugins; row i of the table is element i.
		 */
		private final List<Plugin> plugins = new ArrayList<Plugin>();

		public PluginsTableModel()
		{
			refresh();
		}

		public void refresh()
		{
			// Clearing first makes a second call replace the list rather than append to it, and
			// fireTableDataChanged makes the table re-read the row count and cells.
			plugins.clear();
			plugins.addAll( SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins() );
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			return plugins.size();
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName( int column )
		{
			return COLUMNS[column];
		}

		public Object getValueAt( int row, int column )
		{
			Plugin plugin = plugins.get( row );
			switch( column )
			{
			case 0 :
				return plugin.getInfo().getId().getName();
			case 1 :
				return plugin.getInfo().getVersion();
			// This is column 2, the only other index that COLUMNS allows.
			default :
				return plugin.getInfo().getDescription();
			}
		}
	}
}
