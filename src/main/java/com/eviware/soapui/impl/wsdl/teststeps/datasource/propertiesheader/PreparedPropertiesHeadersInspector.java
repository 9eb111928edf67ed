/*
 * Shows a data source's prepared property headers as a name/value table in an XML editor
 * inspector, with the entry count in the title. The inspector listens to its model: model changes
 * reload the table unless the changing flag is set, and every table edit is written back through
 * setHeaders. getComponent builds the panel on first call; release detaches the inspector from the
 * model. Add and Remove toolbar actions exist only for a writable model and set changing around
 * their own table edits.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class PreparedPropertiesHeadersInspector extends AbstractXmlInspector implements PropertyChangeListener
{

	private StringToStringMapTableModel tableModel;
	private final PreparedPropertiesHeadersInspectorModel model;
	JTable headersTable;
	private JPanel panel;
	private JButton removeButton;
	/**
	 * Raised by the Add and Remove actions while they edit the table, so propertyChange does not
	 * reload the table from the model mid-edit.
	 */
	public boolean changing;

	public PreparedPropertiesHeadersInspector( PreparedPropertiesHeadersInspectorModel model )
	{
		// The count falls back to "0" when the model has no headers map; three entries give the
		// title "Prepared Properties (3)".
		super( "Prepared Properties (" + ( model.getHeaders() == null ? "0" : model.getHeaders().size() ) + ")",
				"Prepared Properties DataSource", true, "Prepared Properties Headers" );
		this.model = model;
		model.addPropertyChangeListener( this );
	}

	@Override
	public JComponent getComponent()
	{
		// Built once; later calls return the same panel, and tableModel stays null until the first
		// call.
		if( panel != null )
			return panel;

		tableModel = new StringToStringMapTableModel( model.getHeaders(), "PreparedProperties", "Value", !model.isReadOnly() );
		tableModel.addTableModelListener( new TableModelListener()
		{
			@Override
			public void tableChanged( TableModelEvent e )
			{
				// Each table change copies the whole map back to the model and refreshes the count
				// shown in the title.
				model.setHeaders( tableModel.getData() );
				PreparedPropertiesHeadersInspector.this.setTitle( "Prepared Properties ("
						+ ( model.getHeaders() == null ? "0" : model.getHeaders().size() ) + ")" );
			}
		} );

		headersTable = JTableFactory.getInstance().makeJTable( tableModel );

		panel = new JPanel( new BorderLayout() );
		panel.add( new JScrollPane( headersTable ), BorderLayout.CENTER );

		// Toolbar, focus handling and selection tracking are added only for a writable model; a
		// read-only model shows just the table.
		if( !model.isReadOnly() )
		{
			headersTable.setSurrendersFocusOnKeystroke( true );
			// Commits an open cell edit when the table loses focus, so the value reaches the
			// model.
			headersTable.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

			JXToolBar toolbar = UISupport.createSmallToolbar();
			toolbar.addFixed( UISupport.createToolbarButton( new AddAction() ) );
			removeButton = UISupport.createToolbarButton( new RemoveAction() );
			toolbar.addFixed( removeButton );
			toolbar.addGlue();
			toolbar
					.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
							"http://www.soapui.org/Functional-Testing/datasource-jdbc.html" ) ) );

			panel.add( toolbar, BorderLayout.NORTH );

			headersTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
			{
				@Override
				public void valueChanged( ListSelectionEvent e )
				{
					removeButton.setEnabled( headersTable.getSelectedRow() != -1 );
				}
			} );

			// Preselecting the first row leaves Remove enabled; with no rows Remove starts
			// disabled until a row is selected.
			if( headersTable.getRowCount() > 0 )
				headersTable.setRowSelectionInterval( 0, 0 );
			else
				removeButton.setEnabled( false );
		}

		return panel;
	}

	public JTable getHeadersTable()
	{
		return headersTable;
	}

	@Override
	public void release()
	{
		super.release();

		model.release();
		model.removePropertyChangeListener( this );
	}

	private final class RemoveAction extends AbstractAction
	{
		private PreparedPropertiesHeadersInspector inspector;

		private RemoveAction()
		{
			inspector = PreparedPropertiesHeadersInspector.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected Prepared Properties from this DataSource" );
		}

		@Override
		public final void actionPerformed( ActionEvent e )
		{
			// A row of -1 means nothing is selected, so nothing is removed; nothing is removed
			// either when the user declines the confirm.
			int row = inspector.headersTable.getSelectedRow();
			if( row != -1
					&& UISupport.confirm( "Delete selected property?", "Remove Property" ) )
			{
				inspector.changing = true;
				inspector.tableModel.remove( row );
				inspector.changing = false;
			}
		}
	}

	final class AddAction extends AbstractAction
	{
		private AddAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds a custom Prepared Property to this DataSource" );
		}

		@Override
		public final void actionPerformed( ActionEvent e )
		{
			String property = UISupport.prompt( "Specify name of property to add", "Add Property", "" );
			// A null result means the prompt was cancelled, and no row is added.
			if( property != null )
			{
				changing = true;
				tableModel.add( property.toString(), "" );
				// Selecting the new last row is deferred to a later event-queue turn, after the
				// table has taken the added row; the nested invokeLater pushes cell editing past
				// that selection.
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						int row = headersTable.getRowCount() - 1;
						headersTable.scrollRectToVisible( headersTable.getCellRect( row, 1, true ) );
						headersTable.setRowSelectionInterval( row, row );
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run()
							{
								headersTable.editCellAt( headersTable.getRowCount() - 1, 1 );
								headersTable.getEditorComponent().requestFocusInWindow();
							}
						} );
					}
				} );
				changing = false;
			}
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Skips model events raised by this inspector's own add or remove; otherwise replaces the
		// table data with the model's headers.
		if( !changing )
			tableModel.setData( ( model.getHeaders() ) );
	}

	@Override
	public boolean isEnabledFor(EditorView<XmlDocument> view)
    {
        // Disabled only for the view whose id is "Raw"; enabled for every other view.
        return !view.getViewId().equals("Raw");
    }


}
