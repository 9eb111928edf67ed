/*
 * Shows desktop panels as tabs in an InfoNode docking root window and tracks them in two maps:
 * model item to panel and panel to docking View. Panels come in through the two showDesktopPanel
 * overloads or the test case layout action, each of which wraps the panel in a View, registers the
 * shared property listener and fires a created event. Panels leave through closeDesktopPanel or
 * the docking listener's windowClosing, and both go through removePanel, which lets the panel veto
 * and then clears both maps. currentView follows the focused tab and decides which close actions
 * are enabled. transferTo moves every panel to another desktop while the transferring flag
 * suppresses vetoes and closed events.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.util.PanelBuilderRegistry;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.OperationAbortedException;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.properties.RootWindowProperties;
import net.infonode.docking.properties.TabWindowProperties;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;
import net.infonode.util.Direction;

public class TabbedSoapUIDesktop extends AbstractSoapUIDesktop
{
	/**
	 * Every open panel mapped to the View that hosts it; its size drives the enabled state of the
	 * close actions, and its key set is the list of open panels.
	 */
	private Map<DesktopPanel, View> panelViews = new HashMap<DesktopPanel, View>();
	/**
	 * Only panels that have a model item are entered here, so item lookups and hasDesktopPanel
	 * miss panels shown without one.
	 */
	private Map<ModelItem, DesktopPanel> itemPanels = new HashMap<ModelItem, DesktopPanel>();
	private DesktopPanelPropertyChangeListener panelChangeListener = new DesktopPanelPropertyChangeListener();
	private DefaultActionList actions;
	private CloseCurrentAction closeCurrentAction = new CloseCurrentAction();
	private CloseOtherAction closeOtherAction = new CloseOtherAction();
	private CloseAllAction closeAllAction = new CloseAllAction();
	private CreateTestCaseDesktop createTestCaseAction = new CreateTestCaseDesktop();
	/**
	 * The focused view, or null; set by the show methods and the focus listener, and cleared when
	 * its panel is removed.
	 */
	public View currentView;
	private ViewMap viewMap;
	private RootWindow rootWindow;
	private TabWindow tabWindow;
	/**
	 * True only while transferTo runs; removePanel then skips the panel's onClose veto and the
	 * closed event, because the panel is being moved rather than closed.
	 */
	private boolean transferring;
	private InternalTreeSelectionListener treeSelectionListener = new InternalTreeSelectionListener();

	/**
	 * Enabling all four window bars lets views be minimized to any edge; the content starts as a
	 * single TabWindow, which the test case layout action may later replace with a split.
	 */
	public TabbedSoapUIDesktop( Workspace workspace )
	{
		super( workspace );

		viewMap = new ViewMap();
		rootWindow = DockingUtil.createRootWindow( viewMap, true );
		rootWindow.getWindowBar( Direction.DOWN ).setEnabled( true );
		rootWindow.getWindowBar( Direction.UP ).setEnabled( true );
		rootWindow.getWindowBar( Direction.LEFT ).setEnabled( true );
		rootWindow.getWindowBar( Direction.RIGHT ).setEnabled( true );

		tabWindow = new TabWindow();
		rootWindow.setWindow( tabWindow );
		rootWindow.addListener( new InternalDockingWindowListener() );

		RootWindowProperties rootWindowProperties = rootWindow.getRootWindowProperties();
		ComponentProperties windowAreaProperties = rootWindowProperties.getWindowAreaProperties();
		windowAreaProperties.setInsets( new Insets( 0, 0, 0, 0 ) );
		rootWindowProperties.getWindowBarProperties().setMinimumWidth( 2 );
		rootWindowProperties.getSplitWindowProperties().setDividerSize( 3 );

		TabWindowProperties tabWindowProperties = rootWindowProperties.getTabWindowProperties();
		tabWindowProperties.getTabbedPanelProperties().setShadowEnabled( false );

		TitledTabProperties titledTabProperties = tabWindowProperties.getTabProperties().getTitledTabProperties();
		titledTabProperties.setHighlightedRaised( 1 );
		titledTabProperties.getNormalProperties().getComponentProperties().setBackgroundColor(
				new Color( 220, 220, 220 ) );

		rootWindow.getRootWindowProperties().getWindowAreaProperties().setBackgroundColor( UISupport.MAC_BACKGROUND_COLOR );

		actions = new DefaultActionList( "Desktop" );
		actions.addAction( closeCurrentAction );
		actions.addAction( closeOtherAction );
		actions.addAction( closeAllAction );
		actions.addSeparator();
		actions.addAction( createTestCaseAction );

		// No panels exist yet, so this disables all three close actions.
		updateActionStates();
	}

	@Override
	public void init()
	{
		super.init();

		// Registered here and removed in release, so init and release must be paired.
		SoapUI.getNavigator().getMainTree().addTreeSelectionListener( treeSelectionListener );
	}

	private void updateActionStates()
	{
		// Close Others needs at least two panels so there is another tab besides the current one;
		// Close All needs only one panel.
		closeCurrentAction.setEnabled( currentView != null && panelViews.size() > 0 );
		closeOtherAction.setEnabled( currentView != null && panelViews.size() > 1 );
		closeAllAction.setEnabled( panelViews.size() > 0 );
	}

	@Override
	public void release()
	{
		super.release();

		SoapUI.getNavigator().getMainTree().removeTreeSelectionListener( treeSelectionListener );
	}

	/**
	 * Returns true even when the panel is unknown or vetoes its close; the view is closed only
	 * after removePanel has dropped the panel, so a later windowClosing for that view finds no
	 * panel and does not remove it twice.
	 */
	@Override
	public boolean closeDesktopPanel( DesktopPanel desktopPanel )
	{
		View view = panelViews.get( desktopPanel );
		if( view != null )
		{
			if( removePanel( desktopPanel, false ) )
			{
				view.close();
				if( currentView == view )
					currentView = null;
			}
		}

		updateActionStates();

		return true;
	}

	/**
	 * Returns false only when no panel is registered for the item; a veto still yields true.
	 */
	public boolean closeDesktopPanel( ModelItem modelItem )
	{
		if( !hasDesktopPanel( modelItem ) )
			return false;

		DesktopPanel desktopPanel = itemPanels.get( modelItem );
		View view = panelViews.get( desktopPanel );
		if( removePanel( desktopPanel, false ) )
		{
			view.close();
			if( currentView == view )
				currentView = null;
		}

		updateActionStates();

		return true;
	}

	/**
	 * onClose is passed to the panel's own onClose; a false answer leaves both maps and the
	 * listener untouched, which is how callers detect a veto.
	 */
	private boolean removePanel( DesktopPanel desktopPanel, boolean onClose )
	{
		if( !transferring )
		{
			if( !desktopPanel.onClose( onClose ) )
				return false;
		}

		if( desktopPanel.getModelItem() != null )
			itemPanels.remove( desktopPanel.getModelItem() );
		panelViews.remove( desktopPanel );
		desktopPanel.removePropertyChangeListener( panelChangeListener );
		if( !transferring )
			fireDesktopPanelClosed( desktopPanel );

		return true;
	}

	public DesktopPanel getDesktopPanel( ModelItem modelItem )
	{
		return itemPanels.get( modelItem );
	}

	public DesktopPanel[] getDesktopPanels()
	{
		// A snapshot array, so callers may close panels while iterating it; its order follows the
		// HashMap and is unspecified.
		return panelViews.keySet().toArray( new DesktopPanel[panelViews.size()] );
	}

	public boolean hasDesktopPanel( ModelItem modelItem )
	{
		return itemPanels.containsKey( modelItem );
	}

	/**
	 * Returns null when no builder exists, when the builder has no desktop panel, or when building
	 * yields null; an item already open just has its tab refocused.
	 */
	public DesktopPanel showDesktopPanel( ModelItem modelItem )
	{
		PanelBuilder<ModelItem> panelBuilder = PanelBuilderRegistry.getPanelBuilder( modelItem );

		if( panelBuilder == null )
			return null;

		if( !itemPanels.containsKey( modelItem ) )
		{
			if( panelBuilder.hasDesktopPanel() )
			{
				DesktopPanel desktopPanel = panelBuilder.buildDesktopPanel( modelItem );
				if( desktopPanel == null )
					return null;

				// createView with addWindow true already docks the view into the root window, so
				// the view exists before the maps are filled.
				currentView = createView( desktopPanel, true );

				itemPanels.put( modelItem, desktopPanel );
				panelViews.put( desktopPanel, currentView );
				desktopPanel.addPropertyChangeListener( panelChangeListener );

				fireDesktopPanelCreated( desktopPanel );

				// Restoring the view selects its tab, then focus moves into the panel component
				// itself.
				currentView.restoreFocus();

				desktopPanel.getComponent().requestFocusInWindow();
			}
		}
		else
		{
			DesktopPanel panel = itemPanels.get( modelItem );
			panelViews.get( panel ).restoreFocus();
			panel.getComponent().requestFocusInWindow();
		}

		return itemPanels.get( modelItem );
	}

	/**
	 * The description becomes the tab tooltip; with addWindow false the caller decides where the
	 * view is docked.
	 */
	private View createView( DesktopPanel desktopPanel, boolean addWindow )
	{
		View view = new View( desktopPanel.getTitle(), desktopPanel.getIcon(), desktopPanel.getComponent() );
		view.getWindowProperties().getTabProperties().getTitledTabProperties().getNormalProperties().setToolTipText(
				desktopPanel.getDescription() );

		if( addWindow )
			DockingUtil.addWindow( view, rootWindow );

		return view;
	}

	/**
	 * Used when panels arrive from another desktop; the panel is registered under its model item
	 * only when it has one, matching what removePanel clears.
	 */
	@Override
	public DesktopPanel showDesktopPanel( DesktopPanel desktopPanel )
	{
		if( !panelViews.containsKey( desktopPanel ) )
		{
			currentView = createView( desktopPanel, false );

			DockingUtil.addWindow( currentView, rootWindow );
			desktopPanel.addPropertyChangeListener( panelChangeListener );
			panelViews.put( desktopPanel, currentView );
			if( desktopPanel.getModelItem() != null )
				itemPanels.put( desktopPanel.getModelItem(), desktopPanel );
			fireDesktopPanelCreated( desktopPanel );
			currentView.restoreFocus();
			desktopPanel.getComponent().requestFocusInWindow();
		}
		else
		{
			panelViews.get( desktopPanel ).restoreFocus();
			desktopPanel.getComponent().requestFocusInWindow();
		}

		return desktopPanel;
	}

	public JComponent getDesktopComponent()
	{
		return rootWindow;
	}

	/**
	 * Linear search comparing views by identity; returns null for an unknown or null view.
	 */
	public DesktopPanel getDesktopPanelForView( View view )
	{
		for( DesktopPanel panel : panelViews.keySet() )
		{
			if( panelViews.get( panel ) == view )
				return panel;
		}

		return null;
	}

	private class DesktopPanelPropertyChangeListener implements PropertyChangeListener
	{
		public void propertyChange( PropertyChangeEvent evt )
		{
			DesktopPanel desktopPanel = ( DesktopPanel )evt.getSource();

			// A title change also refreshes the tooltip, since the description is read again at
			// the same time.
			if( evt.getPropertyName().equals( DesktopPanel.TITLE_PROPERTY ) )
			{
				View view = panelViews.get( desktopPanel );
				view.getViewProperties().setTitle( desktopPanel.getTitle() );
				view.getWindowProperties().getTabProperties().getTitledTabProperties().getNormalProperties()
						.setToolTipText( desktopPanel.getDescription() );
			}
			else if( evt.getPropertyName().equals( DesktopPanel.ICON_PROPERTY ) )
			{
				View view = panelViews.get( desktopPanel );
				try
				{
					view.getViewProperties().setIcon( desktopPanel.getIcon() );
				}
				catch( NullPointerException e )
				{
				}
			}
		}
	}

	/**
	 * Iterates over a copy because closeDesktopPanel removes entries from panelViews; for example,
	 * with three panels each is closed here without asking it or firing closed, then shown on the
	 * target desktop.
	 */
	public void transferTo( SoapUIDesktop desktop )
	{
		transferring = true;
		for( DesktopPanel desktopPanel : new ArrayList<DesktopPanel>( panelViews.keySet() ) )
		{
			closeDesktopPanel( desktopPanel );
			desktop.showDesktopPanel( desktopPanel );
		}
		transferring = false;
	}

	public ActionList getActions()
	{
		return actions;
	}

	public class CloseCurrentAction extends AbstractAction
	{
		private TabbedSoapUIDesktop desktop;

		public CloseCurrentAction()
		{
			super( "Close Current" );

			desktop = TabbedSoapUIDesktop.this;
			putValue( Action.SHORT_DESCRIPTION, "Closes the current tab" );
			putValue( Action.ACCELERATOR_KEY, UISupport.getKeyStroke( "menu F4" ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Maps the focused view back to its panel before closing it through the normal path,
			// so vetoes still apply.
			if( desktop.currentView != null )
			{
				desktop.closeDesktopPanel( desktop.getDesktopPanelForView( desktop.currentView ) );
			}
		}
	}

	public class CloseOtherAction extends AbstractAction
	{
		private TabbedSoapUIDesktop desktop;

		public CloseOtherAction()
		{
			super( "Close Others" );
			desktop = TabbedSoapUIDesktop.this;
			putValue( Action.SHORT_DESCRIPTION, "Closes all tabs except the current one" );
			putValue( Action.ACCELERATOR_KEY, UISupport.getKeyStroke( "menu alt O" ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( desktop.currentView == null )
				return;

			// The key set is copied to an array first, because closing panels removes them from
			// the map during the loop.
			for( DesktopPanel panel : desktop.panelViews.keySet()
					.toArray( new DesktopPanel[desktop.panelViews.size()] ) )
			{
				// Views are compared by identity, so only the panel behind currentView survives.
				if( desktop.panelViews.get( panel ) != desktop.currentView )
				{
					desktop.closeDesktopPanel( panel );
				}
			}
		}
	}

	public class CloseAllAction extends AbstractAction
	{
		private TabbedSoapUIDesktop desktop;

		public CloseAllAction()
		{
			super( "Close All" );
			desktop = TabbedSoapUIDesktop.this;
			putValue( Action.SHORT_DESCRIPTION, "Closes all windows" );
			putValue( Action.ACCELERATOR_KEY, UISupport.getKeyStroke( "menu alt L" ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			desktop.closeAll();
		}
	}

	/**
	 * Repeats until the map is empty, each time closing whichever panel the HashMap iterator
	 * yields first.
	 */
	public boolean closeAll()
	{
		while( panelViews.size() > 0 )
		{
			closeDesktopPanel( panelViews.keySet().iterator().next() );
		}

		return true;
	}

	public class InternalDockingWindowListener extends DockingWindowAdapter
	{
		private TabbedSoapUIDesktop desktop;

		public InternalDockingWindowListener()
		{
			desktop = TabbedSoapUIDesktop.this;
		}

		@Override
		public void viewFocusChanged( View previouslyFocusedView, View focusedView )
		{
			// Losing focus to nothing while tabs remain is ignored, so currentView keeps the last
			// tab; once no panels remain, null is accepted.
			if( focusedView == null && desktop.panelViews.size() > 0 )
			{
				return;
			}

			desktop.currentView = focusedView;

			DesktopPanel desktopPanel = desktop.getDesktopPanelForView( focusedView );
			if( desktopPanel != null )
				desktop.fireDesktopPanelSelected( desktopPanel );

			updateActionStates();
		}

		/**
		 * Runs when the docking framework closes a window; throwing OperationAbortedException on a
		 * veto makes the framework cancel the close.
		 */
		@Override
		public void windowClosing( DockingWindow window ) throws OperationAbortedException
		{
			if( window instanceof View )
			{
				DesktopPanel panel = desktop.getDesktopPanelForView( ( View )window );
				if( panel != null )
				{
					// onClose is true here because the user closed the tab through the docking
					// window rather than through this class.
					if( desktop.removePanel( panel, true ) )
					{
						if( desktop.currentView == window )
							desktop.currentView = null;
					}
					else
					{
						throw new OperationAbortedException( "Operation aborted" );
					}
				}
			}
			else
			{
				// Tab and split windows hold no panel themselves, so each child is checked
				// recursively and any veto below aborts the close.
				for( int c = 0; c < window.getChildWindowCount(); c++ )
				{
					windowClosing( window.getChildWindow( c ) );
				}
			}
		}
	}

	/**
	 * Disabled until the tree selection listener sees a TestCase selected.
	 */
	public class CreateTestCaseDesktop extends AbstractAction
	{
		private TabbedSoapUIDesktop desktop;

		public CreateTestCaseDesktop()
		{
			super( "Open TestCase Layout" );
			desktop = TabbedSoapUIDesktop.this;

			setEnabled( false );
		}

		/**
		 * Closes every tab, then lays out the selected test case's panel beside the panels of the
		 * steps that have builders, replacing the root window's content.
		 */
		public void actionPerformed( ActionEvent e )
		{
			ModelItem modelItem = SoapUI.getNavigator().getSelectedItem();
			if( !( modelItem instanceof TestCase ) )
				return;

			// The finally block resets the cursor on every exit, including the early returns
			// below.
			UISupport.setHourglassCursor();
			try
			{
				desktop.closeAll();

				PanelBuilder<ModelItem> panelBuilder = PanelBuilderRegistry.getPanelBuilder( modelItem );

				if( panelBuilder == null || !panelBuilder.hasDesktopPanel() )
					return;

				DesktopPanel desktopPanel = panelBuilder.buildDesktopPanel( modelItem );
				if( desktopPanel == null )
					return;

				View testCaseView = createView( desktopPanel, true );

				desktop.itemPanels.put( modelItem, desktopPanel );
				desktop.panelViews.put( desktopPanel, testCaseView );
				desktopPanel.addPropertyChangeListener( panelChangeListener );

				desktop.fireDesktopPanelCreated( desktopPanel );

				List<DockingWindow> stepViews = new ArrayList<DockingWindow>();
				// The double cast lets the test step list be walked as plain model items for the
				// registry lookups.
				for( ModelItem item : ( List<ModelItem> )( List )( ( TestCase )modelItem ).getTestStepList() )
				{
					PanelBuilder<ModelItem> stepPanelBuilder = PanelBuilderRegistry.getPanelBuilder( item );

					if( stepPanelBuilder != null && stepPanelBuilder.hasDesktopPanel() )
					{
						// Reuses desktopPanel, so after this loop it no longer refers to the test
						// case panel; the final focus call reads that panel from itemPanels
						// instead.
						desktopPanel = stepPanelBuilder.buildDesktopPanel( item );
						if( desktopPanel == null )
							continue;

						View view = createView( desktopPanel, true );
						stepViews.add( view );
						desktop.itemPanels.put( item, desktopPanel );
						desktop.panelViews.put( desktopPanel, view );
						desktopPanel.addPropertyChangeListener( panelChangeListener );

						desktop.fireDesktopPanelCreated( desktopPanel );
					}
				}

				// A horizontal split with the divider at 0.3 gives the test case tab 30% of the
				// width and the step tabs the remaining 70%.
				SplitWindow splitWindow = new SplitWindow( true, 0.3f, new TabWindow( testCaseView ), new TabWindow(
						stepViews.toArray( new DockingWindow[stepViews.size()] ) ) );

				rootWindow.setWindow( splitWindow );

				// Selecting the first step makes it the visible tab on the step side before focus
				// returns to the test case view.
				if( stepViews.size() > 0 )
					stepViews.get( 0 ).restoreFocus();

				currentView = testCaseView;
				currentView.restoreFocus();
				desktop.itemPanels.get( modelItem ).getComponent().requestFocusInWindow();
				updateActionStates();
			}
			finally
			{
				UISupport.resetCursor();
			}
		}
	}

	private final class InternalTreeSelectionListener implements TreeSelectionListener
	{
		private TabbedSoapUIDesktop desktop;

		private InternalTreeSelectionListener()
		{
			desktop = TabbedSoapUIDesktop.this;
		}

		public final void valueChanged( TreeSelectionEvent e )
		{
			// Enabled exactly when the navigator's selected item is a TestCase, re-evaluated on
			// every tree selection change.
			desktop.createTestCaseAction.setEnabled( SoapUI.getNavigator().getSelectedItem() instanceof TestCase );
		}
	}

	/**
	 * Minimizes the panel's view onto the bottom window bar; the panel must currently be shown on
	 * this desktop.
	 */
	public void minimize( DesktopPanel desktopPanel )
	{
		View view = panelViews.get( desktopPanel );
		view.minimize( Direction.DOWN );
	}

	public void maximize( DesktopPanel desktopPanel )
	{
	}
}
