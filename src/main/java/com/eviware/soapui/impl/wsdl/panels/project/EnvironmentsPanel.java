/*
 * Shows a project's environments as a reorderable list next to a tabbed detail view, and keeps
 * both in step with the project. The constructor builds the layout, registers a project listener
 * and picks a card: an empty-state advice panel when the project has no environments, otherwise
 * the split pane. Selecting a row looks up the environment by its display name with the active
 * suffix stripped, then rebuilds the tabs. There is one tab per service type that has services,
 * JDBC and JMS tabs only when the environment has connections or servers, and always a custom
 * properties tab. A right-click stores a pending index that the next getSelectedIndex call
 * consumes, so popup actions work on the clicked row even when it is not the selected one.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.AddNewEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.CloneEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.EnvironmentsListModel;
import com.eviware.soapui.impl.wsdl.actions.environment.MoveEnvironmentDownAction;
import com.eviware.soapui.impl.wsdl.actions.environment.MoveEnvironmentUpAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RemoveEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RenameEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.SortEnvironmentsAction;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.CustomPropertiesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvCustomPropertyTableHeaderRenderer;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvCustomPropertyTableRenderer;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJdbcConnectionPanel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJmsServerPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.style.GlobalDesktopPanelStyles;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.HighlighterPipeline;
import org.jdesktop.swingx.decorator.RolloverHighlighter;

public class EnvironmentsPanel extends JPanel implements EnvironmentsPanelSelectionProvider
{
	/**
	 * Card names are shared by the outer card panel and the detail card panel; in both, NOT_EMPTY
	 * holds the real content and EMPTY holds the placeholder.
	 */
	private static final String NOT_EMPTY_CARD = "NOT_EMPTY";
	private static final String EMPTY_CARD = "EMPTY";
	/**
	 * getServiceTable compares these labels against ServiceConfig.Type.Enum.toString(), so they
	 * must equal the enum's string form exactly.
	 */
	private static final String REST_TYPE_LABEL = "REST";
	private static final String GRAPHQL_TYPE_LABEL = "GraphQL";
	private static final String SOAP_TYPE_LABEL = "SOAP";
	private static final String SERVICES_TAB_TOOLTIP_FORMAT = "Show %s Services for the Selected Environment";
	private static final String JDBC_TAB_TITLE = "JDBC";
	private static final String JDBC_TAB_TOOLTIP = "Show Selected Environment JDBC Connections";
	private static final String JMS_TAB_TITLE = "JMS";
	private static final String JMS_TAB_TOOLTIP = "Show Selected Environment JMS Servers";
	private static final String CUSTOM_PROPERTIES_TAB_TITLE = "Custom Project Properties";
	private static final String CUSTOM_PROPERTIES_TAB_TOOLTIP = "Show Selected Environment Custom Properties";
	private static final String NO_ENVIRONMENTS_TEXT = "No Environments";
	private static final String ADVICE_PREFIX_TEXT = "Click ";
	private static final Icon ADD_ICON = UISupport.createImageIcon( "/add_item.svg" );
	private static final Icon ADD_HOVERED_ICON = UISupport.createImageIcon( "/add_item_hovered.svg" );
	private static final String ADVICE_SUFFIX_TEXT = " to add an Environment";
	/**
	 * Fixes the order of service tabs: REST first, then GraphQL, then SOAP.
	 */
	private final ServiceConfig.Type.Enum[] SERVICE_TYPES = new ServiceConfig.Type.Enum[]{ServiceConfig.Type.REST, ServiceConfig.Type.GRAPH_QL, ServiceConfig.Type.SOAP};

	private final WsdlProjectPro project;
	private EnvironmentsListModel environmentsListModel;

	private CustomPropertiesTableModel customPropertiesModel;
	private JXList environmentList;
	private PropertyHolderTable propertiesTable;

	private RemoveEnvironmentAction removeAction;
	private CloneEnvironmentAction cloneAction;
	private SortEnvironmentsAction sortAction;
	private MoveEnvironmentDownAction moveDownAction;
	private MoveEnvironmentUpAction moveUpAction;
	/**
	 * Environment resolved from the list selection. It is null when nothing is selected or the
	 * name lookup finds nothing. The tab builders and the service table listener read it.
	 */
	@CheckForNull
	private Environment selectedEnvironment;
	private TabbedPane tabbedPane;
	private DataConnectionTableModel dataConnectionModel;
	private EnvironmentJdbcConnectionPanel jdbcConnectionPanel;
	private EnvironmentJmsServerPanel jmsServerPanel;
	private DefaultDatabaseConnectionContainer databaseConnectionContainer;
	private DefaultJmsServerContainer jmsServerContainer;
	/**
	 * Suffix a display name may carry. removeEnvironmentSuffix strips it before a name is looked
	 * up in the project.
	 */
	public static final String ACTIVE_ENVIRONMENT_POSTFIX = " (active)";
	private SoapServicesEnvironmentTable soapServicesTable;
	private InternalTableSelectionListener soapSelectionListener;
	private RestServicesEnvironmentTable restServicesTable;
	private InternalTableSelectionListener restSelectionListener;
	private GraphQLServicesEnvironmentTable graphQLServicesTable;
	private InternalTableSelectionListener graphQLSelectionListener;
	private RenameEnvironmentAction renameAction;
	private InternalProjectListener projectListener;
	private AddNewEnvironmentAction addAction;
	private JSplitPane splitPane;
	private CardLayout cardLayout;
	private JPanel cardPanel;
	private CardLayout detailCardLayout;
	private JPanel detailPanel;
	private JPopupMenu popupMenu;
	private ActionList actionList;
	/**
	 * -1 matches what JList.getSelectedIndex returns when no row is selected.
	 */
	private static int NO_SELECTION_INDEX = -1;
	private static int NO_HOVER_INDEX = -1;
	/**
	 * Row under the last right-click. getSelectedIndex returns it once and then resets it.
	 * Cancelling the popup or changing the selection also clears it.
	 */
	private int pendingSelectedIndex = NO_SELECTION_INDEX;
	/**
	 * Row under the mouse pointer, or -1 after the pointer leaves the list; every change triggers
	 * a repaint.
	 */
	private int hoveredIndex = NO_HOVER_INDEX;
	private static final MessageSupport MESSAGES = MessageSupport.getMessages( ProWsdlProjectTestSuitesTabPanel.class );

	public EnvironmentsPanel( WsdlProjectPro project )
	{
		super( new BorderLayout() );

		this.project = project;

		// Must exist before initLayout, because both the toolbar and the empty-state advice panel
		// embed this action.
		this.addAction = new AddNewEnvironmentAction( project );

		// Creates cardLayout and detailCardLayout, which refreshCards needs below.
		initLayout();

		projectListener = new InternalProjectListener();
		this.project.addProjectListener( projectListener );

		// At start nothing is selected, so the detail side shows its placeholder; the outer card
		// depends on the environment count.
		refreshCards();
	}

	private void initLayout()
	{
		// The list is built before createToolbar runs, so environmentList already exists when the
		// Remove and Rename actions receive it.
		buildSplitPane();
		add( createToolbar(), BorderLayout.NORTH );
		cardLayout = new CardLayout();
		cardPanel = new JPanel( cardLayout );
		cardPanel.add( splitPane, NOT_EMPTY_CARD );
		JPanel emptyPanel = new EmptyStatePanelBuilder().withDescription( NO_ENVIRONMENTS_TEXT )
				.withAdvicePanel( new AdvicePanelBuilder().withLabel( ADVICE_PREFIX_TEXT ).withActionLabel( addAction, ADD_ICON, ADD_HOVERED_ICON )
						.withLabel( ADVICE_SUFFIX_TEXT ).build() ).build();
		cardPanel.add( emptyPanel, EMPTY_CARD );
		add( cardPanel, BorderLayout.CENTER );


	}

	private void buildSplitPane()
	{
		splitPane = UISupport.createVerticalSplit();
		splitPane.setBorder( null );
		// Builds tabbedPane and detailCardLayout, which the list's selection listener and
		// refreshDetailCard use.
		splitPane.setRightComponent( createDetailPanel() );
		splitPane.setLeftComponent( createEnvironmentList() );
		splitPane.setDividerLocation( 200 );
	}

	private void refreshCards()
	{
		// With zero environments, for example after the last one is removed, the empty-state card
		// with the add advice is shown instead of the split pane.
		cardLayout.show( cardPanel, project.getEnvironmentCount() == 0 ? EMPTY_CARD : NOT_EMPTY_CARD );
		refreshDetailCard();
	}

	private void refreshDetailCard()
	{
		// With no list row selected, the detail side shows the "Select an Environment to
		// configure" message instead of the tabs.
		detailCardLayout.show( detailPanel, getListSelectedIndex() == -1 ? EMPTY_CARD : NOT_EMPTY_CARD );
	}

	/**
	 * The popup gets its own action instances, separate from the toolbar's, so setActionsEnabled
	 * changes only the popup items.
	 */
	private void createPopupActions()
	{
		actionList = new DefaultActionList();
		Action addEnvironmentAction = new AddNewEnvironmentAction( project );
		addEnvironmentAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.AddAction.Name" ) );
		// Add goes straight into the popup and not into actionList. setActionsEnabled and
		// clearActionIcons therefore leave it alone, and it stays usable when the user
		// right-clicks empty space.
		popupMenu.add( addEnvironmentAction );

		popupMenu.addSeparator();

		Action setActiveAction = new AbstractAction( MESSAGES.get( "EnvironmentsPanel.SetActive.Name" ) )
		{
			public void actionPerformed( ActionEvent e )
			{
				setSelectedEnvironmentActive();
			}
		};
		setActiveAction.putValue( Action.SHORT_DESCRIPTION, MESSAGES.get( "EnvironmentsPanel.SetActive.Description" ) );
		// Starts disabled; a right-click on a row enables every action in actionList.
		setActiveAction.setEnabled( false );

		Action cloneEnvironmentAction = new CloneEnvironmentAction( project, this );
		cloneEnvironmentAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.CloneAction.Name" ) );

		Action renameEnvironmentAction = new RenameEnvironmentAction( project, environmentList );
		renameEnvironmentAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.RenameAction.Name" ) );

		Action removeEnvironmentAction = new RemoveEnvironmentAction( project, environmentList );
		removeEnvironmentAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.RemoveAction.Name" ) );

		Action sortEnvironmentsAction = new SortEnvironmentsAction( project, this );
		sortEnvironmentsAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.SortAction.Name" ) );

		Action moveEnvironmentUpAction = new MoveEnvironmentUpAction( project, this );
		moveEnvironmentUpAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.MoveUp.Name" ) );

		Action moveEnvironmentDownAction = new MoveEnvironmentDownAction( project, this );
		moveEnvironmentDownAction.putValue( Action.NAME, MESSAGES.get( "EnvironmentsPanel.MoveDown.Name" ) );

		actionList.addAction( setActiveAction );
		actionList.addAction( sortEnvironmentsAction );
		actionList.addSeparator();
		actionList.addAction( cloneEnvironmentAction );
		actionList.addAction( renameEnvironmentAction );
		actionList.addAction( removeEnvironmentAction );
		actionList.addSeparator();
		actionList.addAction( moveEnvironmentUpAction );
		actionList.addAction( moveEnvironmentDownAction );

		// Removes icons from every listed action so those popup items show text only; the Add item
		// keeps its icon.
		clearActionIcons();
		ActionSupport.addActions( actionList, popupMenu );
	}

	private void clearActionIcons()
	{
		for( Action action : actionList )
		{
			action.putValue( Action.SMALL_ICON, null );
		}
	}

	/**
	 * Runs on double-click. It uses the real list selection, not the pending right-click index,
	 * and makes the matching environment the project's active one.
	 */
	private void openSelectedEnvironment()
	{
		int selectedIndex = -1;
		if( environmentList != null )
		{
			selectedIndex = environmentList.getSelectedIndex();
		}

		if( selectedIndex != NO_SELECTION_INDEX )
		{
			if( project != null )
			{
				selectedEnvironment = project.getEnvironmentByName( removeEnvironmentSuffix( environmentList.getSelectedValue().toString() ) );
			}
			else
			{
				selectedEnvironment = null;
			}

			if( selectedEnvironment != null )
			{
				project.setActiveEnvironment( selectedEnvironment );
			}
		}
	}

	/**
	 * Goes through getSelectedIndex, which consumes the pending right-click index, so "Set Active"
	 * applies to the row that was right-clicked.
	 */
	private void setSelectedEnvironmentActive()
	{
		int selectedIndex = NO_SELECTION_INDEX;
		if( environmentList != null )
		{
			selectedIndex = getSelectedIndex();
		}

		if( selectedIndex != NO_SELECTION_INDEX )
		{
			Environment environmentToSetActive = null;
			if( project != null )
			{
				environmentToSetActive = project
						.getEnvironmentByName( removeEnvironmentSuffix( environmentList.getElementAt( selectedIndex ).toString() ) );
			}

			if( environmentToSetActive != null )
			{
				project.setActiveEnvironment( environmentToSetActive );
			}
		}
	}

	private Component createEnvironmentList()
	{
		final JPanel environmentListPanel = new JPanel( new BorderLayout() );

		// The model reads its rows from the project; the project events handled in
		// InternalProjectListener tell it what changed.
		environmentsListModel = new EnvironmentsListModel( project );
		environmentList = new JXList( environmentsListModel );
		environmentList.setRolloverEnabled( true );

		final HighlighterPipeline highlighters = new HighlighterPipeline();
		highlighters.addHighlighter( new RolloverHighlighter(
				GlobalStyles.EnvironmentList.HOVERED_ROW_BACKGROUND_COLOR, GlobalStyles.Common.ENABLED_TEXT_COLOR ) );
		environmentList.setHighlighters( highlighters );

		environmentList.setForeground( GlobalStyles.Common.ENABLED_TEXT_COLOR );
		environmentList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		environmentList.setCellRenderer( createCellRenderer() );
		environmentList.setFixedCellHeight( 25 );

		// Drag and drop reorders environments. The transferable carries the source row index as a
		// string. On drop, the environment at that index moves to the drop index through
		// project.setEnvironmentIndex, and the list is refreshed with the new position selected.
		environmentList.setDragEnabled( true );
		environmentList.setTransferHandler( new TransferHandler()
		{
			@Override
			public int getSourceActions( JComponent comp )
			{
				// Only moves are offered; copying an environment by drag is not supported.
				return MOVE;
			}

			@Override
			public Transferable createTransferable( JComponent c )
			{
				return new StringSelection(
						String.valueOf( environmentList.getSelectedIndex() ) );
			}

			@Override
			public boolean canImport( TransferSupport support )
			{
				// Any string payload is accepted here. importData rejects payloads that do not
				// parse as an index.
				return support.isDataFlavorSupported( DataFlavor.stringFlavor );
			}

			@Override
			public boolean importData( TransferSupport ts )
			{
				try
				{
					int indexFrom = Integer.parseInt(
							( String ) ts.getTransferable().getTransferData( DataFlavor.stringFlavor ) );

					JList.DropLocation dropLocation = ( JList.DropLocation ) ts.getDropLocation();

					Environment environment = project.getEnvironmentAt( indexFrom );
					if( environment == null )
					{
						return false;
					}
					int indexTo = dropLocation.getIndex();
					// A drop location index of -1 means no row position, so the drop is refused.
					if( indexTo == -1 )
					{
						return false;
					}

					boolean dropSuccess = project.setEnvironmentIndex( environment, indexTo );

					if( !dropSuccess )
					{
						return true;
					}

					updateList( indexTo );
					// Example: dragging row 1 to drop index 3 gives 3 - 1 = 2 > 0, which is
					// tracked as "down"; dragging row 3 to 1 is tracked as "up".
					Analytics.trackAction( ReadyApiActions.REORDER_ENVIRONMENTS, new String[]{ "usedDragAndDrop", Boolean.TRUE.toString(),
									"moveEnvironment", indexTo - indexFrom > 0 ? "down" : "up" } );
					return true;
				}
				catch( UnsupportedFlavorException e )
				{
					return false;
				}
				catch( IOException e )
				{
					return false;
				}
				catch( NumberFormatException | IllegalStateException | IndexOutOfBoundsException e )
				{
					return false;
				}
			}
		} );

		popupMenu = new JPopupMenu();
		// Repaints when the popup shows or hides so the row highlighting catches up with the menu
		// state.
		popupMenu.addPopupMenuListener( new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible( PopupMenuEvent e )
			{
				environmentList.repaint();
			}

			@Override
			public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
			{
				environmentList.repaint();
			}

			@Override
			public void popupMenuCanceled( PopupMenuEvent e )
			{
				// Cancelling drops the right-clicked row, so a later toolbar action uses the real
				// list selection.
				pendingSelectedIndex = NO_SELECTION_INDEX;
				environmentList.repaint();
			}
		} );
		// Every selection change rebuilds the whole tab set for the newly resolved environment and
		// updates the toolbar action states.
		environmentList.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// A real selection change always overrides an earlier right-click.
				pendingSelectedIndex = NO_SELECTION_INDEX;
				int selectedIndex = getListSelectedIndex();
				refreshDetailCard();
				if( selectedIndex != -1 )
				{
					if( project != null )
					{
						selectedEnvironment = project
								.getEnvironmentByName( removeEnvironmentSuffix( environmentList.getSelectedValue().toString() ) );
					}
				}
				else
				{
					selectedEnvironment = null;
				}

				updateActionStates( selectedIndex );

				// The tab is restored by position, not by kind. Example: with tab 2 selected, if
				// the next environment has only the custom properties tab (count 1), 2 is out of
				// range and is not restored. If it is in range, the same index may land on a
				// different kind of tab.
				int selected = tabbedPane.getSelectedIndex();
				tabbedPane.removeAll();

				for( ServiceConfig.Type.Enum serviceType : SERVICE_TYPES )
				{
					if( hasServices( selectedEnvironment, serviceType ) )
					{
						addServiceTab( serviceType );
					}
				}

				if( hasDatabaseConnections( selectedEnvironment ) )
				{
					addJdbcTab();
				}
				if( hasJmsServers( selectedEnvironment ) )
				{
					addJmsTab();
				}
				addCustomPropertiesTab();

				if( selected >= 0 && selected < tabbedPane.getTabCount() )
				{
					tabbedPane.setSelectedIndex( selected );
				}
				// Runs after updateActionStates, so the pane ends up enabled even when no row is
				// selected.
				tabbedPane.setEnabled( true );
			}
		} );

		environmentList.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( final MouseEvent event )
			{
				super.mouseClicked( event );

				// A right-click records the row under the pointer without changing the selection,
				// and enables the listed actions only when a row was hit. The popup then opens at
				// the pointer.
				if( event.getButton() == MouseEvent.BUTTON3 )
				{
					pendingSelectedIndex = indexAt( event.getPoint() );
					setActionsEnabled( pendingSelectedIndex > NO_SELECTION_INDEX );
					popupMenu.show( event.getComponent(), event.getX(), event.getY() );
					return;
				}

				// Single clicks only select, and JList handles that itself; activating an
				// environment needs a double-click.
				if( event.getClickCount() < 2 )
				{
					return;
				}

				openSelectedEnvironment();
			}

			@Override
			public void mouseExited( final MouseEvent event )
			{
				hoveredIndex = NO_HOVER_INDEX;
				environmentList.repaint();
			}
		} );

		environmentList.addMouseMotionListener( new MouseAdapter()
		{
			@Override
			public void mouseMoved( final MouseEvent event )
			{
				final Point point = event.getPoint();
				final int indexAtMousePointer = environmentList.locationToIndex( point );
				// Repaints only when the pointer crosses into another row, not on every mouse
				// movement.
				if( indexAtMousePointer != hoveredIndex )
				{
					hoveredIndex = indexAtMousePointer;
					environmentList.repaint();
				}
			}
		} );

		final CommonJScrollPane scrollPane = new CommonJScrollPane( environmentList );
		scrollPane.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR ) );
		environmentListPanel.add( scrollPane );

		createPopupActions();

		return environmentListPanel;
	}

	private boolean hasServices( Environment environment, ServiceConfig.Type.Enum type )
	{
		// The cast assumes every environment here is an EnvironmentImpl; any other implementation
		// would throw ClassCastException.
		return environment != null && type != null && ( ( EnvironmentImpl ) environment ).getServiceCount( type ) > 0;
	}

	private boolean hasDatabaseConnections( Environment environment )
	{
		if( environment != null )
		{
			DefaultDatabaseConnectionContainer connectionContainer = ( ( EnvironmentImpl ) environment ).getDatabaseConnectionContainer();
			if( connectionContainer.getDatabaseConnectionCount() > 0 )
			{
				return true;
			}
			return false;
		}
		return false;

	}

	private boolean hasJmsServers( Environment environment )
	{
		if( environment != null )
		{
			DefaultJmsServerContainer jmsServerContainer = ( ( EnvironmentImpl ) environment ).getJmsServerContainer();
			return jmsServerContainer.getResourceCount() > 0;
		}
		return false;
	}

	/**
	 * Each call builds a new table through getServiceTable, which replaces the stored table and
	 * listener for that type. The tab title is the enum's string form.
	 */
	private void addServiceTab( ServiceConfig.Type.Enum type )
	{
		String serviceType = type.toString();
		AbstractServicesEnvironmentTable serviceTable = getServiceTable( type );
		if( selectedEnvironment != null && serviceTable != null )
		{
			serviceTable.setEnvironment( selectedEnvironment );
			// The cast requires the table's component to be a JScrollPane.
			JScrollPane tableScrollPane = ( JScrollPane ) serviceTable.getComponent();
			tableScrollPane.setBorder( BorderFactory.createEmptyBorder() );
			tabbedPane.addTab( serviceType, null, tableScrollPane, String.format( SERVICES_TAB_TOOLTIP_FORMAT, type ) );
		}
	}

	/**
	 * Maps the type to a new table by its string form. An unmatched type returns null, and
	 * addServiceTab then adds no tab.
	 */
	private AbstractServicesEnvironmentTable getServiceTable( ServiceConfig.Type.Enum type )
	{
		AbstractServicesEnvironmentTable table = null;
		String serviceType = type.toString();

		switch( serviceType )
		{
		case SOAP_TYPE_LABEL:
			table = createSoapTable();
			break;
		case REST_TYPE_LABEL:
			table = createRestTable();
			break;
		case GRAPHQL_TYPE_LABEL:
			table = createGraphQLTable();
			break;
		default:
			break;
		}
		return table;
	}

	private void addJdbcTab()
	{
		// Ends any cell edit in the previous panel's table before a new panel replaces it.
		if( jdbcConnectionPanel != null )
		{
			UISupport.stopCellEditing( jdbcConnectionPanel.getResourceTable() );
		}
		// createJdbcPanel builds a new model and panel for selectedEnvironment. This tab is only
		// added when hasDatabaseConnections found a non-null environment.
		tabbedPane.addTab( JDBC_TAB_TITLE, null, createJdbcPanel(), JDBC_TAB_TOOLTIP );
		if( selectedEnvironment != null && dataConnectionModel != null )
		{
			databaseConnectionContainer = ( ( EnvironmentImpl ) selectedEnvironment ).getDatabaseConnectionContainer();
			dataConnectionModel.setDatabaseConnectionContainer( databaseConnectionContainer );
			dataConnectionModel.fireTableDataChanged();
		}
	}

	private void addJmsTab()
	{
		if( jmsServerPanel != null )
		{
			UISupport.stopCellEditing( jmsServerPanel.getResourceTable() );
		}
		tabbedPane.addTab( JMS_TAB_TITLE, null, createJmsPanel(), JMS_TAB_TOOLTIP );
	}

	/**
	 * This tab is always added, even with no selection. In that case the new model is left without
	 * an environment.
	 */
	private void addCustomPropertiesTab()
	{
		if( propertiesTable != null )
		{
			UISupport.stopCellEditing( propertiesTable.getPropertiesTable() );
		}
		tabbedPane.addTab( CUSTOM_PROPERTIES_TAB_TITLE, null, createCustomPropertiesPanel(), CUSTOM_PROPERTIES_TAB_TOOLTIP );
		if( selectedEnvironment != null && customPropertiesModel != null )
		{
			propertiesTable.setSelectedEnvironment( selectedEnvironment );
			customPropertiesModel.setEnvironment( selectedEnvironment );
			customPropertiesModel.fireTableDataChanged();
		}
	}

	private ListCellRenderer<? super String> createCellRenderer()
	{
		return new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent( final JList<?> list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus )
			{
				JLabel component = ( JLabel ) super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
				component.setBorder( EnvironmentsEditorStyle.ENVIRONMENT_LIST_BORDER );
				// Only selected rows get the selection background; hover colouring comes from the
				// rollover highlighter set on the list.
				if( isSelected )
				{
					component.setBackground( GlobalStyles.Common.BACKGROUND_SELECTED_COLOR );
				}

				return component;
			}
		};
	}

	/**
	 * locationToIndex returns the nearest row even for points below the last row; the bounds check
	 * over rows 0..index rejects such points. Example: with 3 rows of height 25 (0–75), a click at
	 * y=120 maps to row 2, but the bounds do not contain it, so -1 is returned.
	 */
	private int indexAt( final Point point )
	{
		final int index = environmentList.locationToIndex( point );
		if( index > NO_SELECTION_INDEX && !environmentList.getCellBounds( 0, index ).contains( point ) )
		{
			return NO_SELECTION_INDEX;
		}
		return index;
	}

	private int getListSelectedIndex()
	{
		return environmentList != null ? environmentList.getSelectedIndex() : -1;
	}

	/**
	 * Affects only the popup's actionList, never the toolbar actions.
	 */
	private void setActionsEnabled( final boolean enable )
	{
		for( Action action : actionList )
		{
			action.setEnabled( enable );
		}
	}

	/**
	 * Sets the toolbar actions from the list selection. Example: with 4 rows and row 3 selected,
	 * Move Down is off because 4 > 3 + 1 is false, and Move Up is on because 3 > 0. With row 0
	 * selected, Move Up is off.
	 */
	private void updateActionStates( int selectedIndex )
	{
		boolean selected = selectedIndex != -1;
		removeAction.setEnabled( selected );
		cloneAction.setEnabled( selected );
		tabbedPane.setEnabled( selected );
		renameAction.setEnabled( selected );
		sortAction.setEnabled( selected );
		moveDownAction.setEnabled( selected && environmentList != null && environmentList.getElementCount() > selectedIndex + 1 );
		moveUpAction.setEnabled( selectedIndex > 0 );
	}

	private Component createToolbar()
	{
		JXToolBar toolbar = UISupport.createToolbar();

		toolbar.addFixed( UISupport.createToolbarButton( addAction ) );

		removeAction = new RemoveEnvironmentAction( project, environmentList );
		toolbar.addFixed( UISupport.createToolbarButton( removeAction ) );

		renameAction = new RenameEnvironmentAction( project, environmentList );
		toolbar.addFixed( UISupport.createToolbarButton( renameAction ) );

		cloneAction = new CloneEnvironmentAction( project, this );
		toolbar.addFixed( UISupport.createToolbarButton( cloneAction ) );

		sortAction = new SortEnvironmentsAction( project, this );
		// Sort starts enabled; the other toolbar actions wait for updateActionStates after the
		// first selection.
		sortAction.setEnabled( true );
		toolbar.addFixed( UISupport.createToolbarButton( sortAction ) );

		moveUpAction = new MoveEnvironmentUpAction( project, this );
		toolbar.addFixed( UISupport.createToolbarButton( moveUpAction ) );

		moveDownAction = new MoveEnvironmentDownAction( project, this );
		toolbar.addFixed( UISupport.createToolbarButton( moveDownAction ) );

		toolbar.setBorder( EnvironmentsEditorStyle.ENVIRONMENTS_PANEL_TOOLBAR_BORDER );

		return toolbar;
	}

	private Component createDetailPanel()
	{
		tabbedPane = new TabbedPane();
		// This local variable shadows the field: the tab panel goes into the NOT_EMPTY card of the
		// field's card panel.
		JPanel detailPanel = UISupport.createTabPanel( tabbedPane, false );
		detailPanel.setBorder( EnvironmentsEditorStyle.TAB_PANE_MARGIN_BORDER );
		detailCardLayout = new CardLayout();
		this.detailPanel = new JPanel( detailCardLayout );
		this.detailPanel.add( detailPanel, NOT_EMPTY_CARD );
		this.detailPanel.add( GlobalDesktopPanelStyles.createEmptyMessage( "Select an Environment to configure" ), EMPTY_CARD );
		this.detailPanel.setBorder( BorderFactory.createMatteBorder( 1, 0, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR ) );
		return this.detailPanel;
	}

	/**
	 * Each call creates a new model and table. The renderer is applied to every column the table
	 * has at creation time.
	 */
	private Component createCustomPropertiesPanel()
	{
		customPropertiesModel = new CustomPropertiesTableModel();
		propertiesTable = new PropertyHolderTable( project, customPropertiesModel, null );
		propertiesTable.getToolbar().setBorder( EnvironmentsEditorStyle.TOOLBAR_MARGIN_BORDER );

		JScrollPane scrollPane = ( JScrollPane ) propertiesTable.getPropertiesScrollPane();
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );

		JTable table = propertiesTable.getPropertiesTable();
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer( new EnvCustomPropertyTableHeaderRenderer() );
		tableHeader.setBorder( EnvironmentsEditorStyle.CUSTOM_PROPERTIES_TABLE_HEADER_BORDER );

		TableColumnModel tableColumnModel = table.getColumnModel();
		EnvCustomPropertyTableRenderer renderer = new EnvCustomPropertyTableRenderer();
		for( int i = 0; i < tableColumnModel.getColumnCount(); i++ )
		{
			tableColumnModel.getColumn( i ).setCellRenderer( renderer );
		}

		return propertiesTable;
	}

	/**
	 * Stores the table and its listener in fields so release can detach the most recent pair; the
	 * same holds for the GraphQL and SOAP builders.
	 */
	private RestServicesEnvironmentTable createRestTable()
	{
		restServicesTable = new RestServicesEnvironmentTable();
		restSelectionListener = new InternalTableSelectionListener( restServicesTable );
		restServicesTable.addListSelectionListener( restSelectionListener );
		return restServicesTable;
	}

	private GraphQLServicesEnvironmentTable createGraphQLTable()
	{
		graphQLServicesTable = new GraphQLServicesEnvironmentTable();
		graphQLSelectionListener = new InternalTableSelectionListener( graphQLServicesTable );
		graphQLServicesTable.addListSelectionListener( graphQLSelectionListener );
		return graphQLServicesTable;
	}

	private SoapServicesEnvironmentTable createSoapTable()
	{
		soapServicesTable = new SoapServicesEnvironmentTable();
		soapSelectionListener = new InternalTableSelectionListener( soapServicesTable );
		soapServicesTable.addListSelectionListener( soapSelectionListener );
		return soapServicesTable;
	}

	/**
	 * With a null selectedEnvironment, this returns whatever panel was built last, which may be
	 * null.
	 */
	private Component createJdbcPanel()
	{
		if( selectedEnvironment != null )
		{
			dataConnectionModel = new DataConnectionTableModel();
			databaseConnectionContainer = ( ( EnvironmentImpl ) selectedEnvironment ).getDatabaseConnectionContainer();
			dataConnectionModel.setDatabaseConnectionContainer( databaseConnectionContainer );
			jdbcConnectionPanel = new EnvironmentJdbcConnectionPanel( project, databaseConnectionContainer );
		}
		return jdbcConnectionPanel;
	}

	private Component createJmsPanel()
	{
		if( selectedEnvironment != null )
		{
			jmsServerContainer = ( ( EnvironmentImpl ) selectedEnvironment ).getJmsServerContainer();
			jmsServerPanel = new EnvironmentJmsServerPanel( project, jmsServerContainer );
		}
		return jmsServerPanel;
	}

	/**
	 * Keeps the list model, selection and cards in step with the project's environment events.
	 */
	private class InternalProjectListener extends ProjectListenerAdapter
	{

		@Override
		public void environmentAdded( Environment environment )
		{
			refreshCards();
			// A new environment is appended at the end. Example: with 5 environments now, the
			// added interval is 4..4. The model index is then converted to a view index, because
			// JXList may sort or filter, before that row is selected and scrolled into view.
			environmentsListModel.fireIntervalAdded(
					this,
					project.getEnvironmentCount() - 1,
					project.getEnvironmentCount() - 1 );
			int lastElementViewIndex = environmentList.convertIndexToView( environmentsListModel.getSize() - 1 );
			environmentList.setSelectedIndex( lastElementViewIndex );
			environmentList.ensureIndexIsVisible( lastElementViewIndex );
		}

		@Override
		public void environmentRemoved( Environment environment, int index )
		{
			refreshCards();
			environmentsListModel.fireIntervalRemoved( this, index, index );
			// Clears the tabs, because they may belong to the removed environment.
			tabbedPane.removeAll();
		}

		@Override
		public void environmentSwitched( Environment environment )
		{
			// A switch moves the active marker, so every row is refreshed and the previous
			// selection index is reapplied.
			int selectedIndex = environmentList.getSelectedIndex();
			environmentsListModel.fireContentsChanged( this, 0,
					environmentsListModel.size() );
			environmentList.setSelectedIndex( selectedIndex );
			environmentList.ensureIndexIsVisible( selectedIndex );
		}

	}

	/**
	 * Example: "Staging (active)" becomes "Staging". Every occurrence of the suffix is removed,
	 * and names StringUtils.hasContent rejects map to "".
	 */
	public static String removeEnvironmentSuffix( String environmentName )
	{
		if( StringUtils.hasContent( environmentName ) )
		{
			return environmentName.replace( ACTIVE_ENVIRONMENT_POSTFIX, "" );
		}
		else
		{
			return "";
		}

	}

	/**
	 * Links a service table's row selection to the matching Service of selectedEnvironment and
	 * hands that Service back to the table.
	 */
	private class InternalTableSelectionListener implements ListSelectionListener
	{
		private AbstractServicesEnvironmentTable table;

		InternalTableSelectionListener( AbstractServicesEnvironmentTable table )
		{
			this.table = table;
		}

		/**
		 * The table's selected model row is used as the position among services of the table's
		 * type. Events are ignored while nothing is selected.
		 */
		public void valueChanged( ListSelectionEvent e )
		{
			if( selectedEnvironment == null || table.getSelectedRow() < 0 )
			{
				return;
			}
			EnvironmentImpl environment = ( EnvironmentImpl ) selectedEnvironment;
			ServiceConfig.Type.Enum type = table.getServiceType();
			if( EnvironmentImpl.isTypeSupported( type ) )
			{
				Service selectedService = environment.getServiceAt( type, table.getSelectedRow() );
				table.setSelectedService( selectedService );
			}
			else
			{
				soapServicesTable.setSelectedService( null );
				restServicesTable.setSelectedService( null );
				graphQLServicesTable.setSelectedService( null );
			}
		}
	}

	/**
	 * Detaches the listeners from the most recently built service tables and releases those
	 * tables. It also unbinds the custom properties model and stops the project listener, after
	 * which project events no longer update this panel.
	 */
	public void release()
	{
		if( soapServicesTable != null )
		{
			soapServicesTable.removeListSelectionListener( soapSelectionListener );
			soapServicesTable.release();
		}
		if( restServicesTable != null )
		{
			restServicesTable.removeListSelectionListener( restSelectionListener );
			restServicesTable.release();
		}
		if( graphQLServicesTable != null )
		{
			graphQLServicesTable.removeListSelectionListener( graphQLSelectionListener );
			graphQLServicesTable.release();
		}
		if( customPropertiesModel != null )
		{
			customPropertiesModel.setEnvironment( null );
		}

		project.removeProjectListener( projectListener );
	}

	/**
	 * The pending index is used once. Example: right-clicking row 2 while row 0 is selected makes
	 * this return 2; the next call returns 0.
	 */
	public int getSelectedIndex()
	{
		int selectedIndex;
		if( pendingSelectedIndex != NO_SELECTION_INDEX )
		{
			selectedIndex = pendingSelectedIndex;
		}
		else
		{
			selectedIndex = getListSelectedIndex();
		}

		pendingSelectedIndex = NO_SELECTION_INDEX;

		return selectedIndex;
	}

	/**
	 * Consumes any pending index. It looks the environment up by position, so it relies on the
	 * list order matching the project's order.
	 */
	@Override
	public EnvironmentImpl getEnvironmentImpl()
	{
		int selectedIndex = getSelectedIndex();

		if( selectedIndex == NO_SELECTION_INDEX )
		{
			return null;
		}

		return ( EnvironmentImpl ) project.getEnvironmentAt( selectedIndex );
	}

	/**
	 * Same row as getSelectedEnvironment, but with the active suffix stripped, so the name can be
	 * used for project lookups.
	 */
	@Override
	public String getSelectedEnvironmentRealName()
	{
		int selectedIndex = getSelectedIndex();

		if( selectedIndex == NO_SELECTION_INDEX )
		{
			return null;
		}

		return removeEnvironmentSuffix( ( String ) environmentList.getElementAt( selectedIndex ) );
	}

	@Nullable
	@Override
	public String getSelectedEnvironment()
	{
		int selectedIndex = getSelectedIndex();

		if( selectedIndex == NO_SELECTION_INDEX )
		{
			return null;
		}

		// Returns the display name, which may still carry the active suffix.
		return ( String ) environmentList.getElementAt( selectedIndex );
	}

	@Override
	public JXList getEnvironmentList()
	{
		return this.environmentList;
	}

	@Override
	public void updateList( int indexToSelect )
	{
		// Fires over 0..size+1 so every row repaints after a reorder. Example: updateList(-1)
		// repaints the rows but keeps the current selection.
		environmentsListModel.fireContentsChanged( environmentsListModel, 0,
				environmentsListModel.getSize() + 1 );

		if( indexToSelect > -1 )
		{
			environmentList.setSelectedIndex( indexToSelect );
			environmentList.ensureIndexIsVisible( indexToSelect );
		}

		environmentList.revalidate();
	}
}
