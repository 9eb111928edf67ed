/*
 * Swing panel for editing a project's requirements in a table, with inspector tabs that show the
 * linked test cases, the links and the free-text details of the selected row. When it is built
 * with a test case, the table shows only the requirements linked to that test case, and the
 * toolbar offers linking instead of CSV import and export. Property-change events from the
 * requirements collection and from each requirement are turned into table-model events. The table
 * selection drives every detail view, because the list models and renderers read the current
 * selection on each call. release detaches the listeners and disposes the dialogs that the actions
 * create lazily.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.project.WsdlProjectRequirements;
import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.dnd.AbstractSoapUIDropTarget;
import com.eviware.soapui.support.swing.ModelItemListMouseListener;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AField.AFieldType;
import com.eviware.x.form.support.AForm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXTable;

public class RequirementsPanel extends JPanel implements PropertyChangeListener
{
	private RemoveRequirementAction removeRequirementAction;
	/**
	 * Stays null when the license check in the constructor fails, so release and any other code
	 * that reaches it must allow for that.
	 */
	private WsdlProjectRequirements requirements;
	private JXTable table;
	private CloneRequirementAction cloneRequirementAction;
	private RequirementsTableModel tableModel;
	private RequirementLinksListModel linksListModel;
	private JList linksList;
	private JUndoableTextArea detailsArea;
	private RequirementTestCasesListModel testCasesListModel;
	private JList testCasesList;
	private JComponentInspector<?> testCasesInspector;
	private JComponentInspector<?> linksInspector;
	private RunTestCasesAction runTestCasesAction;
	private RemoveTestCaseAction removeTestCaseAction;
	private AddTestCasesAction addTestCasesAction;
	private JInspectorPanel inspectorPanel;
	/**
	 * Null means the table lists every requirement; otherwise rows are only the requirements whose
	 * test cases include this one, and row indices no longer equal list indices.
	 */
	private final WsdlTestCase testCase;
	private RemoveLinkAction removeLinkAction;
	private EditLinkAction editLinkAction;
	private AddLinkAction addLinkAction;
	/**
	 * Re-entry guard shared by the details document listener and propertyChange, so typing in the
	 * details area does not cause the selected requirement's change event to reload the text being
	 * edited.
	 */
	private boolean updatingDetails;
	// Row count of the table model as of its last fired event.
	private int shownRowCount;
	private final WsdlProjectPro project;
	private LinkTestCaseAction linkTestCaseAction;

	public RequirementsPanel( WsdlProjectPro project, WsdlTestCase testCase )
	{
		super( new BorderLayout() );
		this.project = project;
		this.testCase = testCase;

		// With no license data, or an expired license, the panel holds only a button to enter a
		// license; no table, actions or listeners are created.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			add( new JButton( new EnterMissingLicenseAction() ) );
		}
		else
		{
			// The table's selection listener uses actions that the toolbar and the inspector
			// panels create, so all of them must exist before the table can fire a selection
			// event.
			this.requirements = this.project.getRequirements();
			add( createRequirementsToolbar(), BorderLayout.NORTH );
			add( createInspectorComponent(), BorderLayout.CENTER );

			// Requirements that exist now are subscribed here; requirements added later are
			// subscribed in propertyChange when their addition event arrives.
			this.requirements.addPropertyChangeListener( this );
			for( WsdlRequirement r : requirements.getRequirementsList() )
			{
				r.addPropertyChangeListener( this );
			}

		}
	}

	public void release()
	{
		// The null checks let an unlicensed panel be released, since neither the requirements nor
		// the actions were created for it.
		if( requirements != null )
		{
			requirements.removePropertyChangeListener( this );
			for( WsdlRequirement r : requirements.getRequirementsList() )
			{
				r.removePropertyChangeListener( this );
			}
		}

		// Each dialog is built on the first use of its action, so it is disposed only if one
		// exists, and the field is cleared so the action would build a new one.
		if( addLinkAction != null && addLinkAction.dialog != null )
		{
			addLinkAction.dialog.release();
			addLinkAction.dialog = null;
		}

		if( addTestCasesAction != null && addTestCasesAction.dialog != null )
		{
			addTestCasesAction.dialog.release();
			addTestCasesAction.dialog = null;
		}

		if( editLinkAction != null && editLinkAction.dialog != null )
		{
			editLinkAction.dialog.release();
			editLinkAction.dialog = null;
		}

		if( linkTestCaseAction != null && linkTestCaseAction.dialog != null )
		{
			linkTestCaseAction.dialog.release();
			linkTestCaseAction.dialog = null;
		}
	}

	private JComponent createInspectorComponent()
	{
		// The requirements table is the main component; the three inspectors added below show data
		// for whichever row is selected.
		inspectorPanel = JInspectorPanelFactory.build( createRequirementsTablePanel() );

		testCasesInspector = new JComponentInspector<JComponent>( getTestCasesComponent(), "TestCases",
				"Shows details for the selected requirement", true );
		inspectorPanel.addInspector( testCasesInspector );

		linksInspector = new JComponentInspector<JComponent>( getLinksComponent(), "Links",
				"Shows details for the selected requirement", true );
		inspectorPanel.addInspector( linksInspector );

		inspectorPanel.addInspector( new JComponentInspector<JComponent>( getDescriptionComponent(), "Description",
				"Shows details for the selected requirement", true ) );

		return inspectorPanel.getComponent();
	}

	private JComponent getDescriptionComponent()
	{
		return createDescriptionPanel();
	}

	private JComponent getLinksComponent()
	{
		return createLinksPanel();
	}

	private JComponent getTestCasesComponent()
	{
		return createTestCasesPanel();
	}

	private JComponent createLinksPanel()
	{
		JXToolBar toolbar = UISupport.createToolbar();
		linksListModel = new RequirementLinksListModel();
		linksList = new JList( linksListModel );
		linksList.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
		linksList.setCellRenderer( new LinksListCellRenderer() );
		linksList.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				// A single click only selects; a double click opens the URL of the link under the
				// pointer, after first making that link the selected one.
				WsdlRequirement requirement = getCurrentRequirement();
				if( requirement == null )
				{
					return;
				}

				if( e.getClickCount() > 1 )
				{
					int index = linksList.locationToIndex( e.getPoint() );
					if( index != -1 )
					{
						if( linksList.getSelectedIndex() != index )
							linksList.setSelectedIndex( index );

						Tools.openURL( requirement.getLinkAt( index ) );
					}
				}
			}
		} );

		linksList.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Adding needs only a selected requirement; removing and editing also need a
				// selected link.
				addLinkAction.setEnabled( getCurrentRequirement() != null );
				removeLinkAction.setEnabled( linksList.getSelectedIndex() != -1 );
				editLinkAction.setEnabled( linksList.getSelectedIndex() != -1 );
			}
		} );

		addLinkAction = new AddLinkAction();
		toolbar.add( UISupport.createToolbarButton( addLinkAction ) );
		removeLinkAction = new RemoveLinkAction();
		toolbar.add( UISupport.createToolbarButton( removeLinkAction ) );
		editLinkAction = new EditLinkAction();
		toolbar.add( UISupport.createToolbarButton( editLinkAction ) );

		JScrollPane scrollpane = new JScrollPane( linksList );

		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( toolbar, BorderLayout.NORTH );
		panel.add( scrollpane, BorderLayout.CENTER );
		return panel;
	}

	private JComponent createDescriptionPanel()
	{
		detailsArea = new JUndoableTextArea();
		// Stays disabled until a table row is selected; the table's selection listener enables it.
		detailsArea.setEnabled( false );
		detailsArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				if( updatingDetails )
					return;

				// setDetails is called while the flag is set, so propertyChange skips the event it
				// raises and the text area is not reset mid-edit.
				updatingDetails = true;
				WsdlRequirement requirement = getCurrentRequirement();
				if( requirement != null )
					requirement.setDetails( detailsArea.getText() );

				updatingDetails = false;
			}
		} );

		return UISupport.addTitledBorder( new JScrollPane( detailsArea ), "Requirement Description" );
	}

	private JComponent createTestCasesPanel()
	{
		JXToolBar toolbar = UISupport.createToolbar();
		runTestCasesAction = new RunTestCasesAction();
		removeTestCaseAction = new RemoveTestCaseAction();
		addTestCasesAction = new AddTestCasesAction();
		toolbar.add( UISupport.createToolbarButton( addTestCasesAction ) );
		toolbar.add( UISupport.createToolbarButton( removeTestCaseAction ) );
		testCasesListModel = new RequirementTestCasesListModel();
		testCasesList = new JList( testCasesListModel );
		testCasesList.setCellRenderer( new TestCaseListCellRenderer() );
		testCasesList.addMouseListener( new ModelItemListMouseListener( false ) );
		testCasesList.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Both actions depend on a selected test case in the list.
				boolean enabled = testCasesList.getSelectedIndex() != -1;
				runTestCasesAction.setEnabled( enabled );
				removeTestCaseAction.setEnabled( enabled );
			}
		} );

		// Test cases dropped on this list are linked to the selected requirement; a dropped test
		// suite opens the add dialog instead.
		TestCaseListDropTarget.addDropTarget( testCasesList, new TestCaseListDropTarget() );

		JScrollPane scrollpane = new JScrollPane( testCasesList );

		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( toolbar, BorderLayout.NORTH );
		panel.add( scrollpane, BorderLayout.CENTER );
		return panel;
	}

	private JComponent createRequirementsTablePanel()
	{
		tableModel = new RequirementsTableModel();
		// Seeded before any event and refreshed on every model event. propertyChange compares it
		// with the live row count to find requirement changes that added or removed rows in
		// filtered mode.
		shownRowCount = tableModel.getRowCount();
		tableModel.addTableModelListener( new TableModelListener()
		{
			public void tableChanged( TableModelEvent e )
			{
				shownRowCount = tableModel.getRowCount();
			}
		} );
		table = new JXTable( tableModel );
		table.setColumnControlVisible( true );
		table.setHorizontalScrollEnabled( true );

		table.setDefaultRenderer( String.class, new DefaultTableCellRenderer()
		{

			@Override
			public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column )
			{
				JComponent component = (JComponent)super.getTableCellRendererComponent( table, value, isSelected, hasFocus,
						row, column );
				// Every column reports String.class, so this renderer serves all of them, and the
				// tooltip shows the full cell text when a column is too narrow.
				component.setToolTipText( value == null ? null : value.toString() );
				return component;
			}
		} );

		RequirementsTableTarget.addDropTarget( table, new RequirementsTableTarget() );

		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn( 0 ).setPreferredWidth( 100 );
		columnModel.getColumn( 1 ).setPreferredWidth( 150 );
		columnModel.getColumn( 2 ).setPreferredWidth( 250 );
		columnModel.getColumn( 3 ).setPreferredWidth( 100 );

		// The combo box is editable, so any status text can be typed as well as the two given
		// choices.
		JComboBox cb = new JComboBox( new String[] { "In Scope", "Out of Scope" } );
		cb.setEditable( true );
		columnModel.getColumn( 3 ).setCellEditor( new DefaultCellEditor( cb ) );

		// Column 4 holds the test-case count; its header shows an icon instead of the "TC" text.
		columnModel.getColumn( 4 ).setPreferredWidth( 15 );
		columnModel.getColumn( 4 ).setHeaderRenderer( new TestCaseCountTableHeaderRenderer() );

		table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent arg0 )
			{
				// Refreshes the detail views first, then enables the actions that need a selected
				// row.
				updateSelectedRequirementView();

				boolean enabled = table.getSelectedRow() != -1;
				removeRequirementAction.setEnabled( enabled );
				addLinkAction.setEnabled( enabled );
				detailsArea.setEnabled( enabled );
				addTestCasesAction.setEnabled( enabled );
				cloneRequirementAction.setEnabled( enabled );
			}
		} );

		return new JScrollPane( table );
	}

	private Component createRequirementsToolbar()
	{
		JXToolBar toolbar = UISupport.createToolbar();

		toolbar.add( UISupport.createToolbarButton( new AddRequirementAction() ) );
		cloneRequirementAction = new CloneRequirementAction();
		toolbar.add( UISupport.createToolbarButton( cloneRequirementAction ) );
		removeRequirementAction = new RemoveRequirementAction();

		toolbar.add( UISupport.createToolbarButton( removeRequirementAction ) );
		toolbar.addSeparator();
		// Import and export are offered only for the unfiltered project view; a test-case view
		// offers linking that test case instead.
		if( testCase == null )
		{
			toolbar.add( UISupport.createToolbarButton( new ImportRequirementsAction() ) );
			toolbar.add( UISupport.createToolbarButton( new ExportRequirementsAction() ) );
		}
		else
		{
			toolbar.add( UISupport.createToolbarButton( linkTestCaseAction = new LinkTestCaseAction() ) );
		}

		toolbar.add( Box.createHorizontalGlue() );
		toolbar.add( UISupport.createToolbarButton( new ShowOnlineHelpAction( "http://help.example/projects/requirements.html" ) ) );

		return toolbar;
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		if( evt.getPropertyName().equals( WsdlProjectRequirements.REQUIREMENTS_PROPERTY ) )
		{
			// An addition is shown as a new last row, or refreshes the whole table when filtered. A
			// removal refreshes the whole table, because
			// the removed row's index is no longer available.
			if( evt.getOldValue() == null && evt.getNewValue() != null )
			{
				( ( WsdlRequirement )evt.getNewValue() ).addPropertyChangeListener( this );
				// Unfiltered, the new requirement is taken to be last: with four requirements
				// after the addition, row 3 is inserted. Filtered, its row depends on which
				// requirements link the test case, so the whole table is refreshed.
				if( testCase == null )
					tableModel.fireTableRowsInserted( requirements.getRequirementCount() - 1,
							requirements.getRequirementCount() - 1 );
				else
					tableModel.fireTableDataChanged();
			}
			else if( evt.getOldValue() != null && evt.getNewValue() == null )
			{
				( ( WsdlRequirement )evt.getOldValue() ).removePropertyChangeListener( this );
				tableModel.fireTableDataChanged();
			}
		}
		else if( evt.getSource() instanceof WsdlRequirement && !updatingDetails )
		{
			// The detail views reload only when the changed requirement is the selected one. Its
			// table row is redrawn in either case, or the whole table when the row count changed.
			if( evt.getSource() == getCurrentRequirement() )
			{
				// Only the selected requirement's change reloads the details, the link list and
				// the test-case list.
				updateSelectedRequirementView();
			}

			// Gives -1 when the requirement is not in the list at all; in that case only the
			// row-count check can trigger a redraw.
			int ix = tableModel.getIndexOfRequirement( ( WsdlRequirement )evt.getSource() );
			// Example: the filtered table shows 3 rows, and the panel's test case is unlinked from
			// one of them. getRowCount now gives 2 while shownRowCount is still 3, so the whole
			// table is refreshed instead of a single row.
			if( tableModel.getRowCount() != shownRowCount )
			{
				tableModel.fireTableDataChanged();
			}
			else if( ix != -1 )
			{
				tableModel.fireTableRowsUpdated( ix, ix );
			}
		}
	}

	/**
	 * Maps table rows to requirements. Unfiltered, row n is list entry n; filtered, row n is the
	 * n-th requirement, in list order, that links the panel's test case.
	 */
	private class RequirementsTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return 5;
		}

		public int getIndexOfRequirement( WsdlRequirement requirement )
		{
			if( testCase == null )
				return requirements.getIndexOfRequirement( requirement );

			// The match is tested before the link check, so the result is the number of linked
			// requirements that come before it. With A (linked), B (not), C (linked), C gives 1.
			int ix = 0;
			for( WsdlRequirement r : requirements.getRequirementsList() )
			{
				if( r == requirement )
					return ix;

				if( r.hasTestCase( testCase ) )
					ix++ ;
			}

			return -1;
		}

		public int getRowCount()
		{
			if( testCase == null )
				return requirements.getRequirementCount();

			// Recomputed by a full scan on every call; nothing is cached.
			int cnt = 0;
			for( WsdlRequirement r : requirements.getRequirementsList() )
			{
				if( r.hasTestCase( testCase ) )
					cnt++ ;
			}

			return cnt;
		}

		@Override
		public String getColumnName( int column )
		{
			switch( column )
			{
			case 0 :
				return "ID";
			case 1 :
				return "Name";
			case 2 :
				return "Short Description";
			case 3 :
				return "Status";
			case 4 :
				return "TC";

			}
			return null;
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// ID, name, description and status can be edited; the test-case count in column 4
			// cannot.
			return columnIndex < 4;
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			// Filtered, this is null for a row index beyond the number of linked requirements.
			WsdlRequirement requirement = getFilteredRequirement( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				return requirement.getId();
			case 1 :
				return requirement.getName();
			case 2 :
				return requirement.getDescription();
			case 3 :
				return requirement.getStatus();
			case 4 :
				return requirement.getTestCaseCount();
			}

			return null;
		}

		@Override
		public Class<?> getColumnClass( int columnIndex )
		{
			return String.class;
		}

		public WsdlRequirement getFilteredRequirement( int rowIndex )
		{
			if( testCase == null )
				return requirements.getRequirementAt( rowIndex );

			// Counts rowIndex down at each linked requirement. With A (linked), B (not), C
			// (linked) and rowIndex 1, A lowers it to 0, B is skipped and C is returned.
			for( WsdlRequirement r : requirements.getRequirementsList() )
			{
				if( r.hasTestCase( testCase ) )
				{
					if( rowIndex == 0 )
						return r;
					else
						rowIndex-- ;
				}
			}

			return null;
		}

		@Override
		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			WsdlRequirement requirement = getFilteredRequirement( rowIndex );

			switch( columnIndex )
			{
			case 0 :
				// A new ID is accepted only if it has content and is unused, or is unchanged. Any
				// other non-empty value is reported as a duplicate, and an empty value is ignored
				// without a message.
				if( StringUtils.hasContent( aValue.toString() )
						&& ( requirements.getRequirementById( aValue.toString() ) == null || aValue.toString().equals(
								requirement.getId() ) ) )
				{
					requirement.setId( aValue.toString() );
				}
				else if( !StringUtils.isNullOrEmpty( aValue.toString() ) )
				{
					UISupport.showErrorMessage( "Requirement [ " + aValue.toString() + " ] already exists..." );
				}
				break;

			case 1 :
				requirement.setName( aValue.toString() );
				break;
			case 2 :
				requirement.setDescription( aValue.toString() );
				break;
			case 3 :
				requirement.setStatus( aValue.toString() );
				break;
			}
		}
	}

	private class AddRequirementAction extends AbstractAction
	{
		public AddRequirementAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds a requirement" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			String id = UISupport.prompt( "Specify ID of requirement", "Add Requirement", "" );
			// Same uniqueness rule as editing the ID cell; a null or empty answer does nothing.
			// The panel's test case is passed along and is null in the unfiltered view.
			if( StringUtils.hasContent( id ) && requirements.getRequirementById( id ) == null )
			{
				WsdlRequirement requirement = requirements.addRequirement( id, testCase );

				int ix = tableModel.getIndexOfRequirement( requirement );
				// The JXTable may be sorted, so the model index is converted to a view row before
				// it is selected.
				ix = table.convertRowIndexToView( ix );
				table.setRowSelectionInterval( ix, ix );
			}
			else if( !StringUtils.isNullOrEmpty( id ) )
			{
				UISupport.showErrorMessage( "Requirement [ " + id + " ] already exists..." );
			}
		}
	}

	private class CloneRequirementAction extends AbstractAction
	{
		public CloneRequirementAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/clone.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Clones the selected requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			int ix = table.getSelectedRow();
			if( ix == -1 )
				return;

			// The selected view row is converted to a model row, because sorting can make the two
			// differ.
			WsdlRequirement requirement = tableModel.getFilteredRequirement( table.convertRowIndexToModel( ix ) );

			String id = UISupport.prompt( "Specify ID of cloned requirement", "Clone Requirement", "Copy of "
					+ requirement.getId() );
			// Only a null answer skips cloning; the entered ID is passed to cloneRequirement as it
			// stands.
			if( id != null )
			{
				requirement = requirements.cloneRequirement( requirement, id );

				int ix2 = tableModel.getIndexOfRequirement( requirement );
				ix2 = table.convertRowIndexToView( ix2 );
				table.setRowSelectionInterval( ix2, ix2 );
			}
		}
	}

	private class RemoveRequirementAction extends AbstractAction
	{
		public RemoveRequirementAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			if( UISupport.confirm( "Remove selected requirement", "Remove Requirement" ) )
			{
				// The table is not touched here; it updates through the removal event that reaches
				// propertyChange.
				requirements.removeRequirement( requirement );
			}
		}
	}

	private class ImportRequirementsAction extends AbstractAction
	{
		public ImportRequirementsAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/set_properties_source.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Imports requirements from an external source" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			// The dialog is filtered to .csv files; a null file means it was cancelled. The number
			// of imported requirements is shown, and an IOException is shown as an error.
			File file = UISupport.getFileDialogs().open( this, "Import Requirements", ".csv", "comma-separated files",
					null );
			if( file == null )
				return;

			try
			{
				int cnt = requirements.importRequirements( file );
				UISupport.showInfoMessage( "Imported " + cnt + " requirements" );
			}
			catch( IOException e )
			{
				UISupport.showErrorMessage( e );
			}
		}
	}

	private class ExportRequirementsAction extends AbstractAction
	{
		public ExportRequirementsAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/set_properties_target.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Exports requirements to an external source" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			File file = UISupport.getFileDialogs().saveAs( this, "Exportt Requirements", ".csv", "comma-separated files",
					null );
			if( file == null )
				return;

			try
			{
				// Writes the requirements to the chosen .csv file and reports the count; an
				// IOException is shown as an error.
				int cnt = requirements.exportRequirements( file );
				UISupport.showInfoMessage( "Exported " + cnt + " requirements" );
			}
			catch( IOException e )
			{
				UISupport.showErrorMessage( e );
			}
		}
	}

	/**
	 * Reads the current table selection on every call and fires no events of its own, so
	 * updateSelectedRequirementView installs a new instance to make the list re-read it.
	 */
	private class RequirementTestCasesListModel extends AbstractListModel
	{
		public Object getElementAt( int index )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? null : requirement.getTestCaseAt( index );
		}

		public int getSize()
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? 0 : requirement.getTestCaseCount();
		}
	}

	/**
	 * Like the test-case model, it is empty without a selection and is replaced rather than
	 * notified when the selection changes.
	 */
	private class RequirementLinksListModel extends AbstractListModel
	{
		public Object getElementAt( int index )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? null : requirement.getLinkLabelAt( index );
		}

		public int getSize()
		{
			WsdlRequirement requirement = getCurrentRequirement();
			return requirement == null ? 0 : requirement.getLinkCount();
		}
	}

	public WsdlRequirement getCurrentRequirement()
	{
		// Converts view row to model row to requirement; null when nothing is selected.
		int ix = table.getSelectedRow();
		return ix == -1 ? null : tableModel.getFilteredRequirement( table.convertRowIndexToModel( ix ) );
	}

	private void updateSelectedRequirementView()
	{
		WsdlRequirement requirement = getCurrentRequirement();
		detailsArea.setText( requirement == null ? "" : requirement.getDetails() );
		// Puts the caret at the start, so long details show from the top.
		detailsArea.setCaretPosition( 0 );

		testCasesList.setModel( new RequirementTestCasesListModel() );
		linksList.setModel( new RequirementLinksListModel() );

		// Titles carry counts, for example "TestCases (3)" and "Links (0)" when nothing is
		// selected.
		testCasesInspector.setTitle( "TestCases ("
				+ ( requirement == null ? "0" : requirement.getTestCaseCount() ) + ")" );
		linksInspector.setTitle( "Links (" + ( requirement == null ? "0" : requirement.getLinkCount() ) + ")" );
	}

	public final class RequirementsTableTarget extends AbstractSoapUIDropTarget
	{
		/**
		 * Links the dropped test case to the requirement under the drop point, selects that row
		 * and switches the inspector to the first entry of its test-case list.
		 */
		protected final boolean handleDrop( java.lang.Object data, java.awt.Point pos )
		{
			int ix = table.rowAtPoint( pos );
			if( ix == -1 )
				return false;

			WsdlRequirement requirement = tableModel.getFilteredRequirement( table.convertRowIndexToModel( ix ) );
			requirement.addTestCase( ( WsdlTestCase )data );
			table.setRowSelectionInterval( ix, ix );

			inspectorPanel.activate( testCasesInspector );
			testCasesList.setSelectedIndex( 0 );

			return true;
		}

		/**
		 * While a drag passes over a row, that row is selected as feedback. The drop is accepted
		 * only for a test case of the same project that the row's requirement does not already
		 * link.
		 */
		public final boolean isAcceptable( java.lang.Object data, java.awt.Point pos )
		{
			if( ! ( data instanceof WsdlTestCase ) )
				return false;

			int ix = table.rowAtPoint( pos );
			if( ix == -1 )
				return false;

			WsdlRequirement requirement = tableModel.getFilteredRequirement( table.convertRowIndexToModel( ix ) );

			if( !table.isRowSelected( ix ) )
				table.setRowSelectionInterval( ix, ix );

			return requirement != null && data != null && !requirement.hasTestCase( ( WsdlTestCase )data )
					&& ( ( WsdlTestCase )data ).getTestSuite().getProject() == requirements.getProject();
		}
	}

	public final class TestCaseListDropTarget extends AbstractSoapUIDropTarget
	{
		/**
		 * Links a dropped test case directly; a dropped test suite opens the add dialog with that
		 * suite preselected.
		 */
		protected final boolean handleDrop( java.lang.Object data, java.awt.Point pos )
		{
			WsdlRequirement requirement = getCurrentRequirement();

			if( data instanceof WsdlTestCase )
			{
				requirement.addTestCase( ( WsdlTestCase )data );
			}

			if( data instanceof WsdlTestSuite )
			{
				addTestCasesAction.perform( ( WsdlTestSuite )data );
			}

			return true;
		}

		public final boolean isAcceptable( java.lang.Object data, java.awt.Point pos )
		{
			// Needs a selected requirement. A test case must come from this project and not
			// already be linked; a test suite must belong to this project. Anything else is
			// refused.
			if( getCurrentRequirement() == null || data == null )
				return false;

			if( data instanceof WsdlTestCase )
			{
				return !getCurrentRequirement().hasTestCase( ( WsdlTestCase )data )
						&& ( ( WsdlTestCase )data ).getTestSuite().getProject() == requirements.getProject();
			}
			else if( data instanceof WsdlTestSuite )
			{
				return ( ( WsdlTestSuite )data ).getProject() == requirements.getProject();
			}

			return false;
		}
	}

	private class TestCaseListCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			Component component = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

			// Text reads "suite - name [status]", with "- not run -" when the test monitor has no
			// last run status.
			WsdlTestCase tc = ( WsdlTestCase )value;
			if( tc != null )
			{
				setIcon( tc.getIcon() );
				TestRunner.Status lastRunStatus = SoapUI.getTestMonitor().getLastRunStatus( tc );
				setText( tc.getTestSuite().getName() + " - " + tc.getName() + " ["
						+ ( lastRunStatus == null ? "- not run -" : lastRunStatus.toString() ) + "]" );
			}
			else
			{
				// A null entry is shown as removed, and the current requirement is asked to sync
				// its test cases.
				setText( "- removed -" );
				getCurrentRequirement().syncTestCases();
			}

			return component;
		}

	}

	private class TestCaseCountTableHeaderRenderer extends DefaultTableCellRenderer
	{

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column )
		{
			Component component = super
					.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			// Replaces the "TC" header text with an icon and explains the column in a tooltip.
			setText( "" );
			setIcon( UISupport.createImageIcon( "/testCase.gif" ) );
			setToolTipText( "The number of TestCases associated with the Requirement" );
			return component;
		}

	}

	private class RemoveTestCaseAction extends AbstractAction
	{
		public RemoveTestCaseAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected TestCase from this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			// Indices come from JList in ascending order. Example: for a selection of 1 and 3, the
			// loop removes index 3 first, then index 1.
			int[] ixs = testCasesList.getSelectedIndices();
			if( ixs.length > 0
					&& UISupport.confirm( "Remove selected TestCases from this requirement?", "Remove TestCase" ) )
			{
				WsdlRequirement requirement = getCurrentRequirement();
				// remove from the end so that the remaining indices stay valid
				for( int c = 0; c < ixs.length; c++ )
				{
					WsdlTestCase tc = requirement.removeTestCaseAt( ixs[ixs.length - c - 1] );
					// In filtered mode, unlinking the panel's own test case can drop the
					// requirement from the table, so the whole table is refreshed.
					if( testCase != null && testCase.equals( tc ) )
					{
						tableModel.fireTableDataChanged();
					}
				}
			}
		}
	}

	private class RunTestCasesAction extends AbstractAction
	{
		public RunTestCasesAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Runs all testcases for this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
		}
	}

	/**
	 * The form is generated from this class's annotated LABEL and URL constants, whose values are
	 * the keys used to read the dialog.
	 */
	@AForm( description = "Adds a Link to this Requirement", name = "Add Link" )
	private class AddLinkAction extends AbstractAction
	{
		@AField( description = "The label for the Link", name = "Label", type = AFieldType.STRING )
		public final static String LABEL = "Label";

		@AField( description = "The URL for the Link", name = "URL", type = AFieldType.STRING )
		public final static String URL = "URL";

		private XFormDialog dialog;

		public AddLinkAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds a Link to this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			// Built on first use and reused after that; release disposes it.
			if( dialog == null )
			{
				dialog = ADialogBuilder.buildDialog( getClass() );
			}

			if( dialog.show() )
			{
				// Label and URL are passed to the requirement exactly as entered.
				requirement.addLink( dialog.getValue( LABEL ), dialog.getValue( URL ) );
			}
		}
	}

	private class RemoveLinkAction extends AbstractAction
	{
		public RemoveLinkAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/remove_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Removes the selected Link from this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			// The selected link index is also the index of the link within the requirement, since
			// the links list model maps positions directly.
			int ix = linksList.getSelectedIndex();
			if( ix == -1 )
				return;

			if( UISupport.confirm( "Remove selected Link", "Remove Link" ) )
			{
				requirement.removeLinkAt( ix );
			}
		}
	}

	@AForm( description = "Select Requirements that this TestCase should link to", name = "Link TestCase" )
	private class LinkTestCaseAction extends AbstractAction
	{
		@AField( description = "Select Requirements", name = "Requirements", type = AFieldType.MULTILIST )
		public final static String REQUIREMENTS = "Requirements";
		private XFormDialog dialog;

		public LinkTestCaseAction()
		{
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/link.png" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION, "Links this TestCase to other requirements" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Only offered when the panel filters by a test case, so testCase is non-null here.
			if( requirements.getRequirementCount() == 0 )
			{
				UISupport.showErrorMessage( "No Requirements in project" );
				return;
			}

			if( dialog == null )
			{
				dialog = ADialogBuilder.buildDialog( getClass() );
			}

			StringList options = new StringList();
			StringList ids = new StringList();

			// ids holds every requirement in list order, so a label's position in ids is its list
			// index. options holds only the requirements not yet linked.
			for( WsdlRequirement requirement : requirements.getRequirementsList() )
			{
				ids.add( requirement.getId() + ": " + requirement.getName() );

				if( !requirement.hasTestCase( testCase ) )
				{
					options.add( requirement.getId() + ": " + requirement.getName() );
				}
			}

			if( options.isEmpty() )
			{
				UISupport.showErrorMessage( "TestCase is already linked to all requirements" );
				return;
			}

			( ( XFormOptionsField )dialog.getFormField( REQUIREMENTS ) ).setOptions( options.toStringArray() );

			if( dialog.show() )
			{
				String[] reqs = StringUtils.toStringArray( ( ( XFormOptionsField )dialog.getFormField( REQUIREMENTS ) )
						.getSelectedOptions() );
				if( reqs.length == 0 )
				{
					UISupport.showErrorMessage( "No Requirements Selected" );
					return;
				}

				// Example: with R1, R2 and R3, where R2 is already linked, picking the R3 label
				// gives ids index 2, and getRequirementAt(2) receives the test case.
				for( String req : reqs )
				{
					requirements.getRequirementAt( ids.indexOf( req ) ).addTestCase( testCase );
				}

				// The noun is pluralised when more than one requirement was chosen.
				UISupport.showInfoMessage( "Added TestCase to " + reqs.length + " requirement"
						+ ( reqs.length > 1 ? "s" : "" ) );
			}
		}
	}

	@AForm( description = "Edit the Link below", name = "Edit Link" )
	private class EditLinkAction extends AbstractAction
	{
		@AField( description = "The label for the Link", name = "Label", type = AFieldType.STRING )
		public final static String LABEL = "Label";

		@AField( description = "The URL for the Link", name = "URL", type = AFieldType.STRING )
		public final static String URL = "URL";

		private XFormDialog dialog;

		public EditLinkAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/options.png" ) );
			putValue( Action.SHORT_DESCRIPTION, "Edits the selected Link in this requirement" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			WsdlRequirement requirement = getCurrentRequirement();
			if( requirement == null )
				return;

			int ix = linksList.getSelectedIndex();
			if( ix == -1 )
				return;

			if( dialog == null )
			{
				dialog = ADialogBuilder.buildDialog( getClass() );
			}

			// Prefills the dialog with the selected link's current label and URL.
			dialog.setValue( LABEL, requirement.getLinkLabelAt( ix ) );
			dialog.setValue( URL, requirement.getLinkAt( ix ) );
			if( dialog.show() )
			{
				// Both values are written back at the same index, so the link keeps its place in
				// the list.
				requirement.setLinkLabelAt( dialog.getValue( LABEL ), ix );
				requirement.setLinkAt( dialog.getValue( URL ), ix );
			}
		}
	}

	private class LinksListCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus )
		{
			Component component = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

			// The passed value is not used; label and URL are read from the selected requirement
			// by the row index.
			WsdlRequirement requirement = getCurrentRequirement();
			setForeground( Color.BLUE );
			setText( requirement.getLinkLabelAt( index ) + " - [" + requirement.getLinkAt( index ) + "]" );

			return component;
		}

		@Override
		public void paint( Graphics g )
		{
			super.paint( g );

			g.setColor( getForeground() );
			// Draws an underline along the bottom pixel row, as wide as the preferred width of the
			// cell.
			g.drawLine( 0, getHeight() - 1, ( int )getPreferredSize().getWidth(), getHeight() - 1 );
		}
	}

	@AForm( description = "Adds a number of TestCases to the selected Requirement", name = "Add TestCases" )
	private class AddTestCasesAction extends AbstractAction
	{
		@AField( description = "The containing TestSuite", name = "TestSuite", type = AFieldType.ENUMERATION )
		public final static String TESTSUITE = "TestSuite";

		@AField( description = "The TestCases to add", name = "TestCases", type = AFieldType.MULTILIST )
		public final static String TESTCASES = "TestCases";
		private XFormDialog dialog;

		public AddTestCasesAction()
		{
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/add_property.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Adds TestCases to this requirement" );
			setEnabled( false );
		}

		/**
		 * Called with null from the toolbar, and with the dropped suite from the list drop target;
		 * both paths go through the same dialog preparation.
		 */
		public void perform( WsdlTestSuite testSuite )
		{
			prepareDialog( testSuite );

			if( dialog.show() )
			{
				// The selection is read after the modal dialog closes.
				WsdlRequirement requirement = getCurrentRequirement();

				WsdlTestSuite tsc = project.getTestSuiteByName( dialog.getValue( TESTSUITE ) );
				if( tsc != null )
				{
					for( String tc : StringUtils.toStringArray( ( ( XFormOptionsField )dialog
							.getFormField( TESTCASES ) ).getSelectedOptions() ) )
					{
						// This local testCase is the loop's test case and hides the panel's filter
						// field inside this block.
						WsdlTestCase testCase = tsc.getTestCaseByName( tc );
						// Unknown names and test cases that are already linked are skipped, so the
						// same test case is never added twice.
						if( testCase != null && !requirement.hasTestCase( testCase ) )
						{
							requirement.addTestCase( testCase );
						}
					}
				}
			}
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			perform( null );
		}

		private void prepareDialog( WsdlTestSuite testSuite )
		{
			if( dialog == null )
			{
				dialog = ADialogBuilder.buildDialog( AddTestCasesAction.class );
				// Registered once, when the dialog is built: choosing another suite reloads the
				// test-case options from that suite.
				dialog.getFormField( AddTestCasesAction.TESTSUITE ).addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						dialog.setOptions( TESTCASES, ModelSupport.getNames( project.getTestSuiteByName( newValue )
								.getTestCaseList() ) );
					}
				} );
			}

			// Suite options are rebuilt on every call, so suites added since the last use appear.
			dialog.setOptions( TESTSUITE, ModelSupport.getNames( project.getTestSuiteList() ) );

			// A dropped suite wins; otherwise the suite chosen in the previous use of the dialog
			// is kept and its test cases are reloaded.
			String value = testSuite == null ? null : testSuite.getName();
			if( value == null )
			{
				value = dialog.getValue( AddTestCasesAction.TESTSUITE );
			}

			if( value != null )
			{
				dialog.setValue( AddTestCasesAction.TESTSUITE, value );
				dialog.setOptions( AddTestCasesAction.TESTCASES, ModelSupport.getNames( project.getTestSuiteByName( value )
						.getTestCaseList() ) );
			}
		}
	}
}
