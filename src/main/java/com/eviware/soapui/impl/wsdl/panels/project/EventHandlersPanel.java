/*
 * Shows a project's event handlers in an editable table above a Groovy script editor for the
 * selected handler. The table model reads rows straight from the project and redraws whenever the
 * project fires an "eventHandlers" property change. The selection listener stores the chosen
 * handler in selectedHandler, which both the remove action and the editor model read, and then has
 * the editor model re-publish that handler's script and keywords. release has to be called when
 * the panel is discarded, to detach the model from the project and release the editor.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.eventhandlers.EventHandlersManager;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.eventhandlers.support.DefaultSoapUIEventHandler;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class EventHandlersPanel extends JPanel
{
	private final WsdlProjectPro project;
	private GroovyEditorComponent groovyEditor;
	/**
	 * Shared by the remove action and the editor model; null when no row is selected, in which
	 * case the editor shows an empty script and drops edits.
	 */
	private DefaultSoapUIEventHandler selectedHandler;
	private JXTable eventsTable;
	private RemoveEventHandlerAction removeAction;
	private EventsTableModel eventsTableModel;
	private EventHandlerGroovyEditorModel groovyEditorModel;

	public EventHandlersPanel( WsdlProjectPro project )
	{
		super( new BorderLayout() );
		this.project = project;

		JPanel tableHolder = new JPanel( new BorderLayout() );

		JXToolBar toolbar = UISupport.createToolbar();
		toolbar.addFixed( UISupport.createToolbarButton( new AddEventHandlerAction() ) );
		removeAction = new RemoveEventHandlerAction();
		toolbar.addFixed( UISupport.createToolbarButton( removeAction ) );

		toolbar.addGlue();

		toolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"http://help.example/Scripting-Properties/custom-event-handlers.html" ) ) );
		tableHolder.add( toolbar, BorderLayout.NORTH );

		eventsTableModel = new EventsTableModel();
		eventsTable = JTableFactory.getInstance().makeJXTable( eventsTableModel );
		eventsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		eventsTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{

			public void valueChanged( ListSelectionEvent arg0 )
			{
				int row = eventsTable.getSelectedRow();
				// The view row is converted to a model index before lookup, so a sorted table
				// still yields the handler the user clicked.
				selectedHandler = row == -1 ? null : project.getEventHandlerAt( eventsTable
						.convertRowIndexToModel( row ) );
				// groovyEditor and groovyEditorModel are created further down in the constructor;
				// this listener only dereferences them when the selection changes.
				removeAction.setEnabled( row != -1 );
				groovyEditor.setEnabled( row != -1 );
				// Pushes the new handler's script and keywords to the editor, so the editor stops
				// showing the previously selected handler's script.
				groovyEditorModel.onEventHandlerChanged();
			}
		} );

		tableHolder.add( new JScrollPane( eventsTable ), BorderLayout.CENTER );
		// Keeps the rows in step with handlers being added or removed; release removes this
		// listener again.
		project.addPropertyChangeListener( "eventHandlers", eventsTableModel );

		groovyEditorModel = new EventHandlerGroovyEditorModel();
		groovyEditor = new GroovyEditorComponent( groovyEditorModel,
				"http://help.example/Scripting-Properties/custom-event-handlers.html" );
		groovyEditor.setEnabled( false );

		JSplitPane splitPanel = UISupport.createVerticalSplit( tableHolder, groovyEditor );
		add( splitPanel );
		// Gives the handler table 200 pixels above the script editor.
		splitPanel.setDividerLocation( 200 );
	}

	public void release()
	{
		project.removePropertyChangeListener( "eventHandlers", eventsTableModel );
		groovyEditor.release();
	}

	private class EventsTableModel extends AbstractTableModel implements PropertyChangeListener
	{
		@Override
		public int getColumnCount()
		{
			// Columns 0 to 3 are name, event type, target and disabled flag, matching
			// getColumnName and getValueAt.
			return 4;
		}

		public int getRowCount()
		{
			return project.getEventHandlerCount();
		}

		@Override
		public String getColumnName( int column )
		{
			switch( column )
			{
			case 0 :
				return "Name";
			case 1 :
				return "Event";
			case 2 :
				return "Target";
			case 3 :
				return "Disabled";
			}
			return null;
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// Every column but the event type is editable, and setValueAt has no branch for column
			// 1 either.
			return columnIndex != 1;
		}

		@Override
		public Class<?> getColumnClass( int columnIndex )
		{

			// Declaring Boolean for column 3 makes the table render and edit the disabled flag as
			// a checkbox.
			return columnIndex == 3 ? Boolean.class : String.class;
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			// rowIndex is used directly as the project's handler index.
			SoapUIEventHandler handler = project.getEventHandlerAt( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				return handler.getName();
			case 1 :
				return handler.getType();
			case 2 :
				return handler.getTarget();
			case 3 :
				return handler.isDisabled();
			}
			return null;
		}

		@Override
		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			DefaultSoapUIEventHandler handler = project.getEventHandlerAt( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				handler.setName( String.valueOf( aValue ) );
				break;
			case 2 :
				handler.setTarget( String.valueOf( aValue ) );
				break;
			case 3 :
				// String.valueOf then Boolean.valueOf turns both a Boolean true and the text
				// "true" into true; any other value becomes false.
				handler.setDisabled( Boolean.valueOf( String.valueOf( aValue ) ) );
				break;
			}
		}

		public void propertyChange( PropertyChangeEvent arg0 )
		{
			// Any change to the handler list redraws the whole table rather than single rows.
			fireTableDataChanged();
		}

	}

	private class AddEventHandlerAction extends AbstractAction
	{
		public AddEventHandlerAction()
		{
			super();
			putValue( SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( SHORT_DESCRIPTION, "Adds a Event Handler to this project" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			String[] availableHandlerTypes = EventHandlersManager.getAvailableHandlerTypes();

			String type = ( String )UISupport.prompt( "Select type of EventHandler", "Create EventHandler",
					availableHandlerTypes );
			// null means the user cancelled the type choice.
			if( type == null )
				return;

			project.addEventHandler( type );
			// The new handler is taken as the last model row; converting that index to a view row
			// keeps the selection right under sorting, and selecting it loads its script into the
			// editor.
			int viewRow = eventsTable.convertRowIndexToView( project.getEventHandlerCount() - 1 );
			eventsTable.setRowSelectionInterval( viewRow, viewRow );
		}

	}

	private class RemoveEventHandlerAction extends AbstractAction
	{
		public RemoveEventHandlerAction()
		{
			super();
			putValue( SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( SHORT_DESCRIPTION, "Removes the selected Event Handler" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			// Acts on selectedHandler rather than re-reading the table row.
			if( selectedHandler != null
					&& UISupport.confirm( "Remove selected Handler", "Remove Handler" ) )
			{
				project.removeEventHandler( selectedHandler );
				// Cleared after removal so later script reads and writes through the editor model
				// no longer reach the removed handler.
				selectedHandler = null;
			}
		}
	}

	private class EventHandlerGroovyEditorModel extends AbstractGroovyEditorModel
	{
		public EventHandlerGroovyEditorModel()
		{
			// Starts with no keywords and an empty name; keywords are supplied per selected
			// handler by getKeywords.
			super( new String[] {}, project, "" );
		}

		public String getScript()
		{
			return selectedHandler == null ? "" : selectedHandler.getScript().getScriptText();
		}

		public void setScript( String script )
		{
			if( selectedHandler != null )
				selectedHandler.getScript().setScriptText( script );
		}

		public String[] getKeywords()
		{
			return selectedHandler == null ? new String[] {} : EventHandlersManager
					.getHandlerKeywords( selectedHandler.getType() );
		}

		public void onEventHandlerChanged()
		{
			// A null old value makes PropertyChangeSupport always fire, so the editor refreshes
			// even when two handlers share identical script text.
			notifyPropertyChanged( "script", null, selectedHandler == null ? "" : selectedHandler
					.getScript().getScriptText() );

			notifyPropertyChanged(
					"keywords",
					null,
					selectedHandler == null ? new String[] {} : EventHandlersManager
							.getHandlerKeywords( selectedHandler.getType() ) );
		}
	}

}
