/*
 * Provides the Swing editor for a data source test step: the user picks a source type, edits the
 * step's property list and previews rows read from the source in a data log table. The list model
 * and the log table model hold no names themselves and read property names and counts straight
 * from the step on each call. Changes reach the screen through two listeners on the step: one
 * turns VALUES events into log rows and clears the log on a new source, the other fires list and
 * table events when properties change. Bulk import and clear switch the property listener off
 * through the listening flag, and handleLockReason switches it back on and refreshes once. Both
 * listeners are attached in the constructor after initUi and detached in onClose.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DataGeneratorDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ExcelDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.FileDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.ImportDataSourceProperties;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.google.common.base.Joiner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The step is the only store of property names; this panel is also handed to data generator
 * sources as their property list provider so they can read the list.
 */
@SuppressWarnings( "unchecked" )
public class DataSourceDesktopPanel extends ModelItemDesktopPanel<WsdlDataSourceTestStep> implements DataSourcePropertyListProvider
{
	/**
	 * Every visible text is looked up by key in the message bundle tied to this class.
	 */
	private static final MessageSupport messages = MessageSupport.getMessages( DataSourceDesktopPanel.class );
	private JPanel configurationPanel;
	private DataSourceLogTableModel logModel;
	private DataSourcePropertiesListModel propertiesModel;
	private JList propertyList;
	private JButton testButton;
	private JButton removeButton;
	/**
	 * Handles the step's DATASOURCE and VALUES events; it is added in the constructor and removed
	 * in onClose.
	 */
	private InternalPropertyChangeListener propertyChangeListener = new InternalPropertyChangeListener();
	private JComboBox typeComboBox;
	private JLabel statusLabel;
	private JButton renameButton;
	/**
	 * Keeps the list and the log columns in line with the step's properties; it is added in the
	 * constructor and removed in onClose.
	 */
	private InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();

	private JButton moveUpButton;
	private JButton moveDownButton;
	private JButton importButton;
	private JInspectorPanel inspectorPanel;
	/**
	 * Row that was selected when the mouse was pressed, used by drag reordering; -1 when no drag
	 * is in progress.
	 */
	private int previousIndex = -1;
	private CallToActionPanelHelper mainCallToAction;
	private CallToActionPanelHelper propertiesCallToAction;
	private JButton clearButton;
	private AbstractAction addAction;
	/**
	 * Set to false by suspend during bulk import or clear so that per-property events are ignored;
	 * only handleLockReason sets it back to true.
	 */
	private boolean listening = true;
	/**
	 * Source made by the type combo, or found at construction if it is a data generator; onClose
	 * releases it.
	 */
	private DataSource currentDataSource;
	/**
	 * Type of the step's source before the last combo change, compared with the new type so that
	 * analytics fires only on a real change.
	 */
	private String previousType = null;

	/**
	 * initUi must run first, because every component used below, such as typeComboBox and
	 * configurationPanel, is created there.
	 */
	public DataSourceDesktopPanel( WsdlDataSourceTestStep modelItem )
	{
		super( modelItem );

		initUi();

		DataSource dataSource = modelItem.getDataSource();

		testButton.setEnabled( hasProperties() );
		removeButton.setEnabled( propertyList.getSelectedIndex() != -1 );

		if( dataSource != null )
		{
			// The combo starts empty, so selecting the type fires its listener, which sets the
			// source and fills configurationPanel; the empty-panel check below then skips a second
			// editor.
			typeComboBox.setSelectedItem( dataSource.getType() );

			if( configurationPanel.getComponentCount() == 0 )
			{
				final Component propertyEditor = dataSource.getPreparedProperties();

				JSplitPane pane = UISupport.createVerticalSplit( propertyEditor, dataSource.getComponent() );
				// Gives the property editor at the top 120 pixels above the source's own
				// component.
				pane.setDividerLocation( 120 );
				configurationPanel.add( pane, BorderLayout.CENTER );
			}
		}
		else
		{
			typeComboBox.setSelectedItem( null );
		}

		// Listeners are added only after the UI exists, because their handlers update the list,
		// the log and the buttons.
		modelItem.addPropertyChangeListener( propertyChangeListener );
		modelItem.addTestPropertyListener( testPropertyListener );
	}

	/**
	 * Works together with suspend; only handleLockReason ends a suspension.
	 */
	private boolean isSuspended()
	{
		return !listening;
	}

	private void suspend()
	{
		listening = false;
	}

	/**
	 * Tells handleLockReason which bulk operation held events back, so it runs the right catch-up
	 * refresh.
	 */
	private enum LockReason
	{ ADD_MULTIPLE, REMOVE_ALL }

	/**
	 * Turns event handling back on first and then replays, in one go, the refreshes that were
	 * skipped. ADD_MULTIPLE signals the added names and rebuilds the columns, while REMOVE_ALL
	 * also empties the data log and repaints the configuration panel.
	 */
	private void handleLockReason( LockReason reason )
	{
		listening = true;
		switch( reason )
		{
		case ADD_MULTIPLE:
		{
			propertiesModel.nameAdded();
			// The log has one column per property, so its structure must be rebuilt after the
			// property set changes.
			logModel.propertyChanged();
			updateButtons();
			break;
		}
		case REMOVE_ALL:
		{
			propertiesModel.nameRemoved();
			logModel.propertyChanged();
			updateButtons();
			logModel.clear();
			configurationPanel.updateUI();
			break;
		}
		default:
			break;

		}
	}

	/**
	 * Reads the step's live property count, the same number the list model reports.
	 */
	private boolean hasProperties()
	{
		if( getModelItem().getPropertyCount() > 0 )
		{
			return true;
		}
		return false;
	}

	private void updateButtons()
	{

		// Enables the property actions whenever any property exists, while the move buttons follow
		// the selected row. The list selection listener then narrows this to the selected row.
		boolean hasItems = propertiesModel.getSize() > 0;
		int index = propertyList.getSelectedIndex();
		testButton.setEnabled( hasItems );
		clearButton.setEnabled( hasItems );
		removeButton.setEnabled( hasItems );
		renameButton.setEnabled( hasItems );
		moveUpButton.setEnabled( index > 0 );
		// Example: with 3 rows and row 1 selected, both move buttons are on; at row 2 only up is
		// on; with no selection (-1) neither is on.
		moveDownButton.setEnabled( index >= 0 && index < propertiesModel.getSize() - 1 );

	}

	/**
	 * Puts the properties and configuration split on top with the data log as an inspector below
	 * it at 70 percent, then wraps everything in the main call-to-action.
	 */
	private void initUi()
	{
		JPanel panel = new JPanel( new BorderLayout() );
		inspectorPanel = JInspectorPanelFactory.build( createSplitPane() );
		JComponentInspector inspector = inspectorPanel.addInspector( new JComponentInspector(
				createLogPanel(), messages.get( "DataSourceDesktopPanel.Inspector.DataLog" ),
				messages.get( "DataSourceDesktopPanel.Inspector.ReadValues" ), true ) );
		inspectorPanel.setDefaultDividerLocation( 0.7f );
		inspectorPanel.activate( inspector );
		panel.add( inspectorPanel.getComponent(), BorderLayout.CENTER );
		panel.add( createFooter(), BorderLayout.SOUTH );

		setPreferredSize( new Dimension( 600, 450 ) );
		// These listeners can only be attached here, after createSplitPane has created
		// propertyList through createPropertiesPanel.
		propertyList.addMouseListener( new DSPropListMouseListener() );
		propertyList.addMouseMotionListener( new DSPropListMouseMotionListener() );
		propertyList.addKeyListener( new DSPropListKeyListener() );
		addMainCallToAction( panel );

		updateButtons();

	}

	/**
	 * Shows a placeholder form with its own type combo until a type is chosen. A real type picked
	 * there is passed on to typeComboBox, whose listener switches the source and, through
	 * updateCallToActions, hides this placeholder.
	 */
	private void addMainCallToAction( Component panel )
	{
		JLabel textLabel = new JLabel( messages.get( "DataSourceDesktopPanel.CTA.Main.LabelText" ) );
		String[] types = DataSourceRegistry.get().getTypes();
		final StringList typeList = new StringList();
		String text = messages.get( "DataSourceDesktopPanel.CTA.Main.ComboBoxText" );
		// The first entry is a prompt text and not a type, so index 0 means that nothing is chosen
		// yet.
		typeList.add( text );
		typeList.addAll( types );
		final JComboBox typeCombo = new JComboBox( typeList.toStringArray() );
		// Makes every entry visible at once, with no scrolling in the drop-down.
		typeCombo.setMaximumRowCount( typeList.size() );
		typeCombo.setSelectedIndex( 0 );

		final JPanel formPanel = new JPanel();

		formPanel.add( textLabel );
		formPanel.add( typeCombo );

		mainCallToAction = new CallToActionPanelHelper( messages.get( "DataSourceDesktopPanel.CTA.Main.Text" ),
				formPanel, panel );
		mainCallToAction.addHelpLink( "/structure/sources/start",
				messages.get( "DataSourceDesktopPanel.Form.LearnAbout" ) );
		add( mainCallToAction.getComponent() );
		typeCombo.addItemListener( new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e )
			{
				String selected = ( String )( ( JComboBox )e.getSource() ).getSelectedItem();
				// Ignores the prompt entry and empty values, so only registered types reach the
				// real combo.
				if( StringUtils.hasContent( selected ) && !selected.equals( text ) )
				{
					typeComboBox.setSelectedItem( selected );
				}
			}
		} );
	}

	private Component createFooter()
	{
		// Puts the status label, which TestAction fills with the row count and the time taken,
		// beside a help link.
		return UISupport.createPanelWithLearnAboutLink( createStatusPanel(), UISupport.createLabelLink(
				"/structure/sources/start", messages.get( "DataSourceDesktopPanel.Form.LearnAbout" ) ) );
	}

	private Component createStatusPanel()
	{
		JPanel statusPanel = new JPanel( new BorderLayout() );
		statusPanel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

		statusLabel = new JLabel( " " );
		statusPanel.add( statusLabel, BorderLayout.WEST );

		return statusPanel;
	}

	/**
	 * The log table has one column per step property, so horizontal scrolling and the column
	 * control are turned on.
	 */
	private JComponent createLogPanel()
	{
		logModel = new DataSourceLogTableModel();
		JXTable table = JTableFactory.getInstance().makeJXTable( logModel );
		table.setHorizontalScrollEnabled( true );
		table.setColumnControlVisible( true );

		return new JScrollPane( table );
	}

	private JComponent createSplitPane()
	{
		// Places the property list on the left, 180 pixels wide, and the source configuration on
		// the right.
		JSplitPane splitPane = UISupport.createHorizontalSplit( createPropertiesPanel(), createConfigurationPanel() );
		splitPane.setDividerLocation( 180 );
		return splitPane;
	}

	/**
	 * Creates the list and its model on top of the step, hooks up a data generator source if one
	 * is already set, and builds the toolbar whose buttons updateButtons and the selection
	 * listener turn on and off.
	 */
	private JComponent createPropertiesPanel()
	{
		JPanel panel = new JPanel( new BorderLayout() );

		propertiesModel = new DataSourcePropertiesListModel();
		propertyList = new JList( propertiesModel );

		// A data generator source needs this panel as its property list provider; the type combo
		// listener does the same for a generator chosen later.
		if( getModelItem().getDataSource() instanceof DataGeneratorDataSource )
		{
			DataGeneratorDataSource dataSource = ( DataGeneratorDataSource )getModelItem().getDataSource();
			dataSource.setPropertyListProvider( this );
			currentDataSource = dataSource;
		}

		// Recomputes the buttons for the new selection; unlike updateButtons, rename and remove
		// here need a selected row.
		propertyList.addListSelectionListener( new ListSelectionListener()
		{
			@Override
			public void valueChanged( ListSelectionEvent arg0 )
			{
				int index = propertyList.getSelectedIndex();
				removeButton.setEnabled( index != -1 );
				renameButton.setEnabled( index != -1 );
				moveUpButton.setEnabled( index > 0 );
				moveDownButton.setEnabled( index >= 0 && index < propertyList.getModel().getSize() - 1 );
				clearButton.setEnabled( hasProperties() );

				// For the Data Generator type, the selected name tells the source which property's
				// editor to show, and the index is stored as the last selected property.
				if( typeComboBox.getSelectedItem() != null
						&& typeComboBox.getSelectedItem().toString().equals( "Data Generator" ) )
				{
					DataGeneratorDataSource dataSource = ( DataGeneratorDataSource )currentDataSource;
					if( propertyList.getSelectedValue() != null )
					{
						dataSource.switchTo( propertyList.getSelectedValue().toString() );
						( ( DataGeneratorDataSource )currentDataSource ).setLastSelectedProperty( index );
					}
				}

			}

		} );

		JXToolBar toolbar = UISupport.createSmallToolbar();
		addAction = new AddPropertyAction();
		toolbar.addFixed( UISupport.createToolbarButton( addAction ) );
		removeButton = UISupport.createToolbarButton( new RemovePropertyAction() );
		toolbar.addFixed( removeButton );
		importButton = UISupport.createToolbarButton( new ImportPropertiesAction(), true );
		toolbar.addFixed( importButton );
		clearButton = UISupport.createToolbarButton( new ClearPropertiesAction(), false );
		toolbar.addFixed( clearButton );
		renameButton = UISupport.createToolbarButton( new RenameAction(), false );
		toolbar.addFixed( renameButton );
		moveUpButton = UISupport.createToolbarButton( new MovePropertyUpAction(), false );
		toolbar.addFixed( moveUpButton );
		moveDownButton = UISupport.createToolbarButton( new MovePropertyDownAction(), false );
		toolbar.addFixed( moveDownButton );

		panel.add( toolbar, BorderLayout.NORTH );

		JScrollPane propertyListScrollPane = new JScrollPane( propertyList );
		// Shows a prompt with an add button instead of the list while there are no properties;
		// updateCallToActions switches between the two.
		propertiesCallToAction = new CallToActionPanelHelper( messages.get( "DataSourceDesktopPanel.CTA.PropList.Text" ),
				addAction, messages.get( "DataSourceDesktopPanel.CTA.PropList.ButtonText" ), propertyListScrollPane );
		panel.add(
				UISupport.addTitledBorder( propertiesCallToAction.getComponent(),
						messages.get( "DataSourceDesktopPanel.Panel.Properties" ) ), BorderLayout.CENTER );

		panel.add( //
				UISupport.createLabelLink( "/soapui/data_driven/start", //
						messages.get( "DataSourceDesktopPanel.Panel.LearnAboutDataSources" ) ), //
				BorderLayout.SOUTH );

		return panel;
	}

	/**
	 * Switches each call-to-action between its placeholder and its content: the properties one on
	 * whether any property exists, the main one on whether the real type combo has a selection.
	 * The null checks matter because the type combo listener already runs during
	 * createConfigurationPanel, before mainCallToAction exists.
	 */
	private void updateCallToActions()
	{
		if( propertiesCallToAction != null )
		{
			propertiesCallToAction.showContentPanel( propertiesModel.getSize() > 0 );
		}
		if( mainCallToAction != null )
		{
			boolean showMainCallToAction = StringUtils.hasContent( ( String )typeComboBox.getSelectedItem() );
			mainCallToAction.showContentPanel( showMainCallToAction );
		}
	}

	private JComponent createConfigurationPanel()
	{
		configurationPanel = ( JPanel )UISupport.addTitledBorder( new JPanel( new BorderLayout() ),
				messages.get( "DataSourceDesktopPanel.Panel.Configuration" ) );
		JXToolBar toolbar = UISupport.createToolbar();

		toolbar.addRelatedGap();

		testButton = UISupport.createToolbarButton( new TestAction() );
		toolbar.addFixed( testButton );
		toolbar.addFixed( UISupport.createToolbarButton( new ClearLogAction() ) );

		// Button for an action registered under this name, shown with its icon only.
		JButton propertiesButton = UISupport.createToolbarButton( SwingActionDelegate.createDelegate(
				"DataSourceOptionsAction", getModelItem(), null, "/options.gif" ) );
		propertiesButton.setText( null );
		toolbar.addFixed( propertiesButton );
		toolbar.addUnrelatedGap();
		// Kept for the anonymous listener below, where this would mean the listener itself.
		final DataSourcePropertyListProvider owner = this;

		String[] types = DataSourceRegistry.get().getTypes();
		typeComboBox = new JComboBox( types );
		// Both DESELECTED and SELECTED events reach this listener; on DESELECTED the step's
		// current type is saved in previousType before the source is replaced.
		typeComboBox.addItemListener( new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e )
			{
				String type = ( String )typeComboBox.getSelectedItem();
				if( e.getStateChange() == ItemEvent.DESELECTED )
				{
					if( getModelItem().getDataSource() != null )
					{
						previousType = getModelItem().getDataSource().getType();
					}
				}

				// A null type, meaning nothing is selected, leaves the source and the panel as
				// they are but still updates the call-to-actions.
				if( type != null )
				{
					// setDataSource returns the new source, which becomes the one released in
					// onClose.
					currentDataSource = getModelItem().setDataSource( type );
					// Removes the old source's editor before the new split pane is added.
					configurationPanel.removeAll();

					final Component propertyEditor = currentDataSource.getPreparedProperties();

					JSplitPane pane = UISupport.createVerticalSplit( propertyEditor, currentDataSource.getComponent() );
					pane.setDividerLocation( 120 );
					if( currentDataSource instanceof DataGeneratorDataSource )
					{
						DataGeneratorDataSource dataSource = ( DataGeneratorDataSource )currentDataSource;
						dataSource.setPropertyListProvider( owner );
						dataSource.ensureDescriptors();

						// Opens the generator on the first property so its editor has content;
						// with no properties nothing is switched.
						if( getModelItem().getPropertyCount() > 0 )
						{
							dataSource.switchTo( getModelItem().getPropertyNameAt( 0 ) );
						}
					}
					configurationPanel.add( pane, BorderLayout.CENTER );
					// Needed after children are swapped so that the layout picks up the new pane.
					configurationPanel.revalidate();
					// Tracks only selections that change the type; picking the type the step
					// already had sends nothing.
					if( e.getStateChange() == ItemEvent.SELECTED
							&& !StringUtils.sameString( type, previousType ) )
					{
						Analytics.trackAction( ReadyApiActions.SET_DATASOURCE_TYPE, new String[] { "Type", type } );
					}
				}
				updateCallToActions();
			}
		} );
		// Shows every registered type without scrolling.
		typeComboBox.setMaximumRowCount( typeComboBox.getItemCount() );
		// Starts with nothing selected, so the main call-to-action stays visible until the user
		// picks a type.
		typeComboBox.setSelectedItem( null );

		toolbar.addLabeledFixed( "DataSource:", typeComboBox );
		toolbar.addGlue();
		toolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"/structure/steps/data/source/start" ) ) );

		toolbar.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( toolbar, BorderLayout.NORTH );
		panel.add( configurationPanel, BorderLayout.CENTER );
		panel.setPreferredSize( new Dimension( 300, 600 ) );

		return panel;
	}

	@Override
	public boolean dependsOn( ModelItem modelItem )
	{
		// True for the step itself and for each of its ancestors: the test case, the test suite
		// and the project.
		if( modelItem == getModelItem()
				|| modelItem == getModelItem().getTestCase()
				|| modelItem == getModelItem().getTestCase().getTestSuite()
				|| modelItem == getModelItem().getTestCase().getTestSuite().getProject() )
			return true;
		return false;
	}

	@Override
	public boolean onClose( boolean canCancel )
	{
		// Both listeners come off first so that no model event reaches the UI after teardown; the
		// inspector and the active source are then released, and the base class release gives the
		// result.
		getModelItem().removePropertyChangeListener( propertyChangeListener );
		getModelItem().removeTestPropertyListener( testPropertyListener );
		configurationPanel.removeAll();
		inspectorPanel.release();
		if( currentDataSource != null )
		{
			currentDataSource.release();
		}

		return release();
	}

	public Integer getLastVisibleIndex()
	{
		return propertyList.getLastVisibleIndex();
	}

	@Override
	public JList getPropertyList()
	{
		return propertyList;
	}

	/**
	 * F9 adds a property and proposes the selected name as the starting value; F2 acts as a click
	 * on the rename button.
	 */
	private final class DSPropListKeyListener implements KeyListener
	{

		@Override
		public void keyTyped( KeyEvent arg0 )
		{
		}

		@Override
		public void keyReleased( KeyEvent arg0 )
		{
		}

		@Override
		public void keyPressed( KeyEvent e )
		{
			if( e.getKeyCode() == KeyEvent.VK_F9 )
			{
				e.consume();
				String name = UISupport.prompt( messages.get( "DataSourceDesktopPanel.Dialog.AddClonePropertyName" ),
						messages.get( "DataSourceDesktopPanel.Dialog.CloneProperty" ),
						propertyList.getSelectedValue() == null ? "" : propertyList.getSelectedValue().toString() );
				// Cancel or a blank name ends the action without any change.
				if( name == null || name.trim().length() <= 0 )
				{
					return;
				}

				// Keeps asking while the name is already taken; only cancel (null) ends the loop
				// early.
				while( getModelItem().getProperty( name ) != null )
				{
					name = UISupport.prompt(
							String.format( messages.get( "DataSourceDesktopPanel.Error.PropertyNameExists",
									new Object[] { name } ) ),
							messages.get( "DataSourceDesktopPanel.Dialog.AddProperty" ), name );
					if( name == null )
					{
						return;
					}
				}

				// The step then fires propertyAdded, which updates the list and the log columns.
				getModelItem().addProperty( name );
				updateButtons();
			}

			if( e.getKeyCode() == KeyEvent.VK_F2 )
			{
				renameButton.doClick();
				e.consume();
			}
		}
	}

	private final class DSPropListMouseMotionListener implements MouseMotionListener
	{
		@Override
		public void mouseMoved( MouseEvent e )
		{
		}

		/**
		 * Each drag event moves the pressed row to wherever the selection has followed the mouse.
		 */
		@Override
		public void mouseDragged( MouseEvent e )
		{
			moveSelectedProperty();
		}
	}

	private final class DSPropListMouseListener implements MouseListener
	{
		@Override
		public void mouseClicked( MouseEvent arg0 )
		{
		}

		@Override
		public void mouseEntered( MouseEvent arg0 )
		{
		}

		@Override
		public void mouseExited( MouseEvent arg0 )
		{
		}

		@Override
		public void mousePressed( MouseEvent arg0 )
		{
			// Remembers the row that the drag starts from.
			previousIndex = propertyList.getSelectedIndex();
		}

		@Override
		public void mouseReleased( MouseEvent arg0 )
		{
			// Finishes any move still pending, then marks that no drag is in progress.
			moveSelectedProperty();
			previousIndex = -1;
		}
	}

	/**
	 * Moves the property at previousIndex to the selected index, then treats that index as the new
	 * start, so a drag shifts one property step by step. Example: pressing on row 1 and dragging
	 * to row 3 moves it from 1 to 2, then from 2 to 3, ending with previousIndex at 3.
	 */
	private void moveSelectedProperty()
	{
		int selectedIndex = propertyList.getSelectedIndex();
		if( selectedIndex != previousIndex )
		{
			WsdlDataSourceTestStep step = getModelItem();
			step.moveProperty( step.getPropertyAt( previousIndex ).getName(), selectedIndex );
			// Selects the row again after the move, since the move fires propertyMoved and the
			// list is refreshed.
			propertyList.setSelectedIndex( selectedIndex );
		}
		previousIndex = selectedIndex;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// DataSourceLogTableModel
	// ////////////////////////////////////////////////////////////////////////////////////////

	public class DataSourceLogTableModel extends AbstractTableModel
	{
		/**
		 * One map per row read, keyed by property name; cells are looked up by the column's
		 * current name when they are painted.
		 */
		private List<StringToStringMap> rows = new ArrayList<>();

		@Override
		public int getColumnCount()
		{
			// Columns follow the step's properties directly; propertyChanged tells the table when
			// they change.
			return getModelItem().getPropertyCount();
		}

		@Override
		public String getColumnName( int index )
		{
			return getModelItem().getPropertyNameAt( index );
		}

		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			StringToStringMap row = rows.get( rowIndex );
			return row.get( getColumnName( columnIndex ) );
		}

		public void clear()
		{
			rows.clear();
			fireTableDataChanged();
		}

		/**
		 * Appends one row and signals only that index; for example the fourth map added fires
		 * rowsInserted(3, 3).
		 */
		public synchronized void addValues( StringToStringMap map )
		{
			rows.add( map );
			fireTableRowsInserted( rows.size() - 1, rows.size() - 1 );
		}

		/**
		 * Rebuilds the columns after a property is added, removed, renamed or moved.
		 */
		public void propertyChanged()
		{
			fireTableStructureChanged();

		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	public class TestAction extends AbstractSwingAction<WsdlDataSourceTestStep>
	{
		/**
		 * Kept between runs so that the prompt offers the last limit; Long.MAX_VALUE stands for no
		 * limit and is shown as 0 in the prompt.
		 */
		long maxRows = 10;

		public TestAction()
		{
			super( "", messages.get( "DataSourceDesktopPanel.Dialog.GetFirstRows" ), "/start.png" );
		}

		@Override
		public void actionPerformed( ActionEvent e, final WsdlDataSourceTestStep dataSourceTestStep )
		{
			Analytics.trackAction( ReadyApiActions.RUN_TEST_STEP, new String[] { "Type", "DataSource" } );
			try
			{
				// Shows the no-limit value as 0 in the prompt.
				if( maxRows == Long.MAX_VALUE )
					maxRows = 0;

				String maxRowsResponse = UISupport.prompt(
						messages.get( "DataSourceDesktopPanel.Dialog.SpecifyMaxNumberRows" ),
						messages.get( "DataSourceDesktopPanel.Dialog.TestDataSource" ), String.valueOf( maxRows ) );
				if( maxRowsResponse == null )
					return;

				// An answer of 0 means read everything and is stored as Long.MAX_VALUE.
				maxRows = Long.parseLong( maxRowsResponse );
				if( maxRows == 0 )
				{
					maxRows = Long.MAX_VALUE;
				}
			}
			catch( NumberFormatException ex )
			{
				// A non-numeric answer keeps the previous limit, still turning 0 into no limit.
				if( maxRows == 0 )
					maxRows = Long.MAX_VALUE;
			}

			// Fixes the limit for this run in a local value used by the loop below.
			long maxRows = this.maxRows;

			// Clears the log so that the row count shown afterwards covers only this run.
			logModel.clear();

			WsdlDataSourceTestStep dataSourceStep = getModelItem();

			// A mock runner and context let the step run outside a real test run; the row count in
			// the status comes from the log table, which the step's VALUES events fill.
			MockTestRunner runner = new MockTestRunner( ( ( DataSourceContainer )dataSourceStep ).getTestCase() );
			MockTestRunContext runContext = new MockTestRunContext( runner, dataSourceStep );

			try
			{
				UISupport.setHourglassCursor();

				long start = System.nanoTime();

				dataSourceStep.prepare( runner, runContext );
				// next is called at most maxRows times: with 10, remaining counts down from 9, and
				// the tenth call ends the loop even if more rows exist, while Long.MAX_VALUE reads
				// until next returns false.
				try
				{
					// always reads at least one row, then continues while rows remain
					for( long remaining = maxRows - 1; dataSourceStep.next( runner, runContext ) && remaining > 0; remaining-- )
					{
						;
					}
				}
				finally
				{
					// finish runs even when next throws, so each preview ends the source's run.
					dataSourceStep.finish( runner, runContext );
				}

				long stop = System.nanoTime();
				// Elapsed time goes from nanoseconds to whole milliseconds, for example 2,500,000
				// ns shows as 2.
				statusLabel.setText( String.format( messages.get( "DataSourceDesktopPanel.Label.GotCountRows" ),
						logModel.getRowCount(), ( ( ( stop - start ) / 1000000 ) ) ) );
			}
			catch( Exception ex )
			{
				// A failure in prepare, next or finish is logged and shown, and the cursor is
				// reset in the finally block.
				SoapUI.logError( ex );

				UISupport.showErrorMessage( ex.getMessage() );
			}
			finally
			{
				UISupport.resetCursor();
			}
		}

		private String getFileErrorMessage( WsdlDataSourceTestStep dataSourceTestStep )
		{
			if( dataSourceTestStep.getDataSource() instanceof ExcelDataSource )
			{
				String[] parts = ( ( ExcelDataSource )dataSourceTestStep.getDataSource() ).getFileName().split( "\\.",
						2 );
				String extension = "." + ( parts[parts.length - 1] );
				if( extension.equalsIgnoreCase( "xlsx" ) )
				{
					return "Please select an old-style (.xls) Excel file. The newest format (.xlsx) is currently not supported.";
				}
				else
					return "Loading " + extension
							+ " files as an Excel DataSource is not supported.\nPlease make sure you have selected a valid xls file and try again.";
			}
			return "Could not read file. Please make sure you have selected a valid .xls file and try again.";
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class ClearLogAction extends AbstractAction
	{
		public ClearLogAction()
		{
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/clear.png" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION,
					messages.get( "DataSourceDesktopPanel.Label.ClearsDataLog" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// Empties only the log; the properties are left as they are.
			logModel.clear();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	public class DataSourcePropertiesListModel extends AbstractListModel
	{
		@Override
		public Object getElementAt( int index )
		{
			// Names come from the step on each call, so the list always shows the step's current
			// order.
			return getModelItem().getPropertyNameAt( index );
		}

		@Override
		public int getSize()
		{
			return getModelItem().getPropertyCount();
		}

		public void nameAdded()
		{
			// Assumes the new name is the last one; with 4 properties it signals index 3.
			fireIntervalAdded( this, getSize() - 1, getSize() - 1 );
			updateCallToActions();
		}

		public void nameRemoved()
		{
			refresh();
		}

		public void refresh()
		{
			// Signals a content change from 0 to size+1, for example 0 to 4 with 3 properties, so
			// every row is repainted after a rename, a move or a removal.
			fireContentsChanged( this, 0, getSize() + 1 );
			updateCallToActions();
		}

	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class InternalPropertyChangeListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange( PropertyChangeEvent evt )
		{

			// A new data source clears the log; each VALUES event carries one row map, which is
			// appended to the log.
			if( evt.getPropertyName().equals( WsdlDataSourceTestStep.DATASOURCE ) )
				logModel.clear();
			else if( evt.getPropertyName().equals( WsdlDataSourceTestStep.VALUES ) )
				logModel.addValues( ( StringToStringMap )evt.getNewValue() );
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class InternalTestPropertyListener extends TestPropertyListenerAdapter
	{
		@Override
		public void propertyAdded( String name )
		{
			// Skipped during bulk import or clear; handleLockReason does the refresh afterwards.
			if( isSuspended() )
			{
				return;
			}
			propertiesModel.nameAdded();
			logModel.propertyChanged();
			updateButtons();
		}

		@Override
		public void propertyRemoved( String name )
		{
			if( isSuspended() )
			{
				return;
			}
			propertiesModel.nameRemoved();
			logModel.propertyChanged();
			updateButtons();
		}

		@Override
		public void propertyRenamed( String oldName, String newName )
		{
			// Renames and moves are never suspended; they refresh the names and rebuild the
			// columns.
			propertiesModel.refresh();
			logModel.propertyChanged();
		}

		@Override
		public void propertyMoved( String name, int oldIndex, int newIndex )
		{
			propertiesModel.refresh();
			logModel.propertyChanged();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	public class AddPropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep>
	{
		public AddPropertyAction()
		{
			super( "", messages.get( "DataSourceDesktopPanel.Button.AddsNewProperty" ), "/add.png" );
		}

		@Override
		public void actionPerformed( ActionEvent arg0, WsdlDataSourceTestStep dataSourceTestStep )
		{
			// Same name rules as F9 in the key listener: cancel or blank stops, and taken names
			// are asked for again.
			String name = UISupport.prompt( messages.get( "DataSourceDesktopPanel.Dialog.AddPropertyName" ),
					messages.get( "DataSourceDesktopPanel.Dialog.AddProperty" ), "" );

			if( name == null || name.trim().length() <= 0 )
			{
				return;
			}

			while( getModelItem().getProperty( name ) != null )
			{
				name = UISupport.prompt(
						String.format( messages.get( "DataSourceDesktopPanel.Error.PropertyNameExists" ), name ),
						messages.get( "DataSourceDesktopPanel.Dialog.AddProperty" ), name );
				if( name == null )
				{
					return;
				}
			}

			getModelItem().addProperty( name );
			// Selects the new last row, which also runs the selection listener that sets the
			// buttons.
			propertyList.setSelectedIndex( propertiesModel.getSize() - 1 );
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class ImportPropertiesAction extends AbstractSwingAction<WsdlDataSourceTestStep>
	{
		/**
		 * Column names read from the source file for the current import.
		 */
		private List<String> importedNames;

		public ImportPropertiesAction()
		{
			super( "", messages.get( "DataSourceDesktopPanel.Button.Hint.ImportProperties" ), "/import.png" );
		}

		@Override
		public synchronized void actionPerformed( ActionEvent e, WsdlDataSourceTestStep modelItem )
		{

			String fileName = "";
			final WsdlDataSourceTestStep dataSourceStep = getModelItem();
			DataSource dataSource = dataSourceStep.getDataSource();

			// The file name is taken only from Excel or file sources; for other types the field's
			// initial value is passed to the importer.
			if( dataSource instanceof ExcelDataSource )
			{
				fileName = ( ( ExcelDataSource )dataSource ).getFileName();
			}
			else if( dataSource instanceof FileDataSource )
			{
				fileName = ( ( FileDataSource )dataSource ).getFileName();
			}
			ImportDataSourceProperties importer = new ImportDataSourceProperties( fileName );
			importedNames = importer.getProperties();
			// If the file gives no names, nothing changes.
			if( importedNames == null || importedNames.size() == 0 )
				return;

			ProgressDialog dialog = new ProgressDialog(
					messages.get( "DataSourceDesktopPanel.ProgressBar.Name.AddProperties" ),
					messages.get( "DataSourceDesktopPanel.ProgressBar.Label.AddProperty" ), importedNames.size(), null,
					false );
			dialog.setDeterminate();

			dialog.run( new Worker()
			{

				@Override
				public Object construct( XProgressMonitor monitor )
				{

					// Starts at 1 so that the progress shows how many names have been added.
					int inc = 1;
					if( hasProperties() )
					{
						// Existing properties must be cleared first, after a confirmation;
						// declining stops the import and keeps them.
						if( !clearProperties() )
						{
							return false;
						}
					}
					// Holds back per-property events; the finally block always runs
					// handleLockReason, even if adding a property throws.
					suspend();
					try
					{
						for( String name : importedNames )
						{
							// Blank names are skipped and do not move the progress on.
							if( !StringUtils.hasContent( name ) || name.trim().length() <= 0 )
							{
								continue;
							}

							dataSourceStep.addProperty( name );
							monitor.setProgress( inc++, name );
						}
					}
					finally
					{
						handleLockReason( LockReason.ADD_MULTIPLE );
					}
					return null;
				}

				@Override
				public boolean onCancel()
				{
					return false;
				}

				@Override
				public void finished()
				{
				}

			} );
			// Selects the first imported row once the dialog has run.
			propertyList.setSelectedIndex( 0 );

		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	public class RemovePropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep>
	{
		public RemovePropertyAction()
		{
			super( "", messages.get( "DataSourceDesktopPanel.Button.RemoveProperty" ), "/delete.png" );
		}

		@Override
		public void actionPerformed( ActionEvent e, WsdlDataSourceTestStep dataSourceTestStep )
		{
			// The list allows several rows to be selected, and all of them are removed together.
			List<String> selectedValuesList = propertyList.getSelectedValuesList();// properties to delete
			if( selectedValuesList == null || selectedValuesList.isEmpty() )
				return;

			// Lists the names to remove joined by commas, for example "a, b", in the confirmation.
			if( !UISupport.confirm(
					String.format( messages.get( "DataSourceDesktopPanel.Dialog.RemovePropertyName" ),
							Joiner.on( ", " ).join( selectedValuesList ) ),
					messages.get( "DataSourceDesktopPanel.Dialog.RemoveProperty" ) ) )
			{
				// When the user declines, the selection moves back to the first visible row.
				propertyList.clearSelection();
				propertyList.setSelectedIndex( propertyList.getFirstVisibleIndex() );
				return;
			}

			// Each removal fires propertyRemoved, which updates the list and the log columns one
			// name at a time.
			removeProperties( selectedValuesList );
			testButton.setEnabled( propertiesModel.getSize() > 0 );
			propertyList.clearSelection();
			propertyList.setSelectedIndex( propertyList.getFirstVisibleIndex() );
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	private final class RenameAction extends AbstractAction
	{
		public RenameAction()
		{
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/rename.gif" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION,
					messages.get( "DataSourceDesktopPanel.Button.RenameProperty" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			Object selected = propertyList.getSelectedValue();
			if( selected == null )
			{
				return;
			}
			String oldName = selected.toString();

			String newName = UISupport.prompt(
					messages.get( "DataSourceDesktopPanel.Dialog.SpecifyPropertyName" ),
					messages.get( "DataSourceDesktopPanel.Dialog.RenameProperty" ), oldName );

			// Cancel or an unchanged name does nothing; otherwise the step fires propertyRenamed,
			// which refreshes both views.
			if( newName != null && !newName.equals( selected.toString() ) )
			{
				getModelItem().renameProperty( oldName, newName );
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class ClearPropertiesAction extends AbstractSwingAction<WsdlDataSourceTestStep>
	{

		public ClearPropertiesAction()
		{
			super( "", messages.get( "DataSourceDesktopPanel.Button.Hint.ClearProperties" ), "/clear.png" );
		}

		@Override
		public synchronized void actionPerformed( ActionEvent arg0, WsdlDataSourceTestStep dataSourceTestStep )
		{
			clearProperties();

		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	private boolean clearProperties()
	{
		// Returns false only when the user declines; otherwise every property is removed inside a
		// progress dialog and true is returned.
		final WsdlDataSourceTestStep step = getModelItem();
		// The count is read before the dialog because it sets the progress maximum.
		int count = step.getPropertyCount();
		if( !UISupport.confirm(
				messages.get( "DataSourceDesktopPanel.Button.Hint.ClearProperties" ),
				messages.get( "DataSourceDesktopPanel.ProgressBar.Name.ClearProperties" ) ) )
		{
			return false;
		}

		ProgressDialog dialog = new ProgressDialog(
				messages.get( "DataSourceDesktopPanel.ProgressBar.Name.ClearProperties" ),
				messages.get( "DataSourceDesktopPanel.ProgressBar.Label.DeleteProperty" ), count, null, false );
		dialog.setDeterminate();

		dialog.run( new Worker()
		{

			@Override
			public Object construct( XProgressMonitor monitor )
			{
				// All names are taken before removing, so the loop walks a fixed array instead of
				// indexes that shift.
				String[] names = step.getPropertyNames();
				suspend();
				try
				{
					for( int c = 0; c < names.length; c++ )
					{
						step.removeProperty( names[c] );
						// Progress starts at 0; with 3 names the steps shown are 0, 1 and 2.
						monitor.setProgress( c, names[c] );
					}
					return null;
				}
				finally
				{
					// One REMOVE_ALL refresh replaces the skipped per-property events and also
					// clears the log.
					handleLockReason( LockReason.REMOVE_ALL );
				}
			}

			@Override
			public boolean onCancel()
			{
				return false;
			}

			@Override
			public void finished()
			{

			}

		} );
		return true;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	private void removeProperties( List<String> selectedValuesList )
	{
		if( selectedValuesList != null )
		{
			// Each name is removed through the step, so each removal fires its own propertyRemoved
			// event.
			for( String propertyName : selectedValuesList )
				getModelItem().removeProperty( propertyName );
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class MovePropertyUpAction extends AbstractAction
	{
		public MovePropertyUpAction()
		{
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/up_arrow.gif" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION,
					messages.get( "DataSourceDesktopPanel.Button.MovePropertyUp" ) );
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			int index = propertyList.getSelectedIndex();

			// The button is only enabled above row 0, so index - 1 is a valid target when clicked.
			if( index != -1 )
			{
				getModelItem().moveProperty( getModelItem().getPropertyAt( index ).getName(), index - 1 );
				propertyList.setSelectedIndex( index - 1 );
				// Scrolls the list so the moved row stays in view.
				propertyList.ensureIndexIsVisible( propertyList.getSelectedIndex() );
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private class MovePropertyDownAction extends AbstractAction
	{
		public MovePropertyDownAction()
		{
			putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/down_arrow.gif" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION,
					messages.get( "DataSourceDesktopPanel.Button.MovePropertyDown" ) );
		}

		@Override
		public void actionPerformed( ActionEvent arg0 )
		{
			int index = propertyList.getSelectedIndex();

			// The button is only enabled below the last row, so index + 1 is a valid target when
			// clicked.
			if( index != -1 )
			{
				getModelItem().moveProperty( getModelItem().getPropertyAt( index ).getName(), index + 1 );
				propertyList.setSelectedIndex( index + 1 );
				// Scrolls the list so the moved row stays in view.
				propertyList.ensureIndexIsVisible( propertyList.getSelectedIndex() );
			}
		}
	}
}
