/*
 * Lays out a main content component beside a collapsible inspector area: a JSplitPane holds the
 * content and a CardLayout panel with one card per inspector, while an InfoNode tabbed panel shows
 * one TitledTab per inspector on the chosen side. Pressing a tab activates that inspector, or
 * deactivates it if it is already current, and activate keeps currentInspector, tab selection,
 * card visibility and the divider in step. Inspector property changes reach the matching tab later
 * on the Swing event thread. The inspectors list, tabsByInspector map and card panel are updated
 * together by addInspector, removeInspector and release.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.SoapUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.theme.ShapedGradientTheme;
import net.infonode.tabbedpanel.theme.TabbedPanelTitledTabTheme;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.util.Direction;

public class JInspectorPanelImplPro extends JPanel implements JInspectorPanel, PropertyChangeListener
{
	/**
	 * A proportion from 0 to 1, not pixels: 0.6 puts the divider at 60% of the split pane's size
	 * when the inspector area is first shown or reset.
	 */
	private float defaultDividerLocation = 0.6f;
	private final JSplitPane splitPane;
	private JPanel inspectorCardPanel;
	private int dividerIndex = 0;
	private List<Inspector> inspectors = new ArrayList<Inspector>();
	/**
	 * Each added inspector maps to its tab until removeInspector or release; the listeners and
	 * activate look tabs up here.
	 */
	private Map<Inspector, TitledTab> tabsByInspector = new HashMap<Inspector, TitledTab>();
	/**
	 * Null while no inspector is shown.
	 */
	public Inspector currentInspector;
	private final int tabPlacement;
	private TabbedPanel tabbedPanel;
	private TabbedPanelTitledTabTheme tabTheme;

	public JInspectorPanelImplPro( JComponent contentComponent )
	{
		this( contentComponent, SwingConstants.BOTTOM );
	}

	public JInspectorPanelImplPro( JComponent contentComponent, int tabPlacement )
	{
		super( new BorderLayout() );

		this.tabPlacement = tabPlacement;
		inspectorCardPanel = new JPanel(new CardLayout());
		inspectorCardPanel.setVisible( false );

		// LEFT and RIGHT put the inspector area beside the content; any other placement stacks
		// them vertically.
		splitPane = new JSplitPane( (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT) ? JSplitPane.HORIZONTAL_SPLIT
				: JSplitPane.VERTICAL_SPLIT );
		splitPane.setDividerSize( 5 );
		splitPane.setBorder( null );
		splitPane.setOneTouchExpandable( false );

		final TabbedPanel tabPanel = createTabbedPanel();

		if( tabPlacement == SwingConstants.BOTTOM )
		{
			splitPane.setTopComponent( contentComponent );
			splitPane.setBottomComponent( inspectorCardPanel );
			// Resize weight 0.8 gives the top content 80% of any extra height and the inspector
			// card 20%.
			splitPane.setResizeWeight( 0.8 );
			add( tabPanel, BorderLayout.SOUTH );

			// If setting the orientation throws now, it is retried once later on the event thread,
			// and a second failure is only logged.
			try
			{
				tabPanel.getProperties().setTabAreaOrientation( Direction.DOWN );
			}
			catch( Throwable t )
			{
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						try
						{
							tabPanel.getProperties().setTabAreaOrientation( Direction.DOWN );
						}
						catch( Throwable e )
						{
							SoapUI.logError( e );
						}
					}
				} );
			}
		}
		else if( tabPlacement == SwingConstants.LEFT )
		{
			splitPane.setRightComponent( contentComponent );
			tabPanel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 0, 0 ) );
			tabPanel.getProperties().setTabAreaOrientation( Direction.LEFT );

			splitPane.setLeftComponent( inspectorCardPanel );
			// Here the inspector area is the left component, so 0.2 still hands 80% of extra width
			// to the content on the right.
			splitPane.setResizeWeight( 0.2 );
			add( tabPanel, BorderLayout.WEST );
		}
		else if( tabPlacement == SwingConstants.RIGHT )
		{
			splitPane.setLeftComponent( contentComponent );
			splitPane.setRightComponent( inspectorCardPanel );
			splitPane.setResizeWeight( 0.8 );
			tabPanel.getProperties().setTabAreaOrientation( Direction.RIGHT );
			add( tabPanel, BorderLayout.EAST );
		}

		// Placement values other than BOTTOM, LEFT and RIGHT match no branch above, so only the
		// split pane is added and it holds neither content nor card panel.
		add( splitPane, BorderLayout.CENTER );
	}

	private TabbedPanel createTabbedPanel()
	{
		// Sets the tabbedPanel and tabTheme fields as well as returning the panel; addInspector
		// reads tabTheme, so construction must run this first.
		tabbedPanel = new TabbedPanel( null );

		tabbedPanel.setBackground( Color.WHITE );
		tabbedPanel.setOpaque( false );

		tabTheme = new ShapedGradientTheme( 0.0f, 0f );
		tabTheme.getTitledTabProperties().getNormalProperties().getComponentProperties().setBackgroundColor( Color.RED );

		try
		{
			// Same deferred retry as for the tab orientation: one more attempt on the event
			// thread, logged if it fails.
			tabbedPanel.getProperties().addSuperObject( tabTheme.getTabbedPanelProperties() );
		}
		catch( Throwable t )
		{
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					try
					{
						tabbedPanel.getProperties().addSuperObject( tabTheme.getTabbedPanelProperties() );
					}
					catch( Throwable e )
					{
						SoapUI.logError( e );
					}
				}
			} );

		}

		return tabbedPanel;
	}


	public float getDefaultDividerLocation()
	{
		return defaultDividerLocation;
	}

	public void setDefaultDividerLocation( float defaultDividerLocation )
	{
		this.defaultDividerLocation = defaultDividerLocation;
		// Applies the new proportion at once, not only on the next activation.
		setResetDividerLocation();
	}

	public <T extends Inspector> T addInspector( T inspector )
	{
		inspectors.add( inspector );
		// The panel itself reacts only to ENABLED changes; the SelectInspectorAction created below
		// also registers on the inspector and handles title, icon, description and enabled.
		inspector.addPropertyChangeListener( this );
		// The card name is the inspector id, which activate later passes to CardLayout.show.
		inspectorCardPanel.add( inspector.getComponent(), inspector.getInspectorId() );

		TitledTab tab = new TitledTab( inspector.getTitle(), inspector.getIcon(), null, null );
		tab.getProperties().addSuperObject( tabTheme.getTitledTabProperties() );
		tab.addMouseListener( new SelectInspectorAction( inspector ) );
		tab.setToolTipText( inspector.getDescription() );
		tab.setEnabled( inspector.isEnabled() );

		// Both side placements turn the tab text downward.
		if( tabPlacement == SwingConstants.LEFT )
		{
			tab.getProperties().getNormalProperties().setDirection( Direction.DOWN );
		}
		else if( tabPlacement == SwingConstants.RIGHT )
		{
			tab.getProperties().getNormalProperties().setDirection( Direction.DOWN );
		}

		tabsByInspector.put( inspector, tab );
		tabbedPanel.addTab( tab );
		tab.setMinimumSize( new Dimension( 10, 10 ) );
		tabbedPanel.invalidate();
		repaint();

		return inspector;
	}


	public Inspector getInspector( String inspectorId )
	{
		for( Inspector inspector : inspectors )
		{
			// The first inspector with a matching id wins; null if none matches.
			if( inspector.getInspectorId().equals( inspectorId ) )
				return inspector;
		}

		return null;
	}

	public Inspector getInspectorByTitle( String title )
	{
		for( Inspector inspector : inspectors )
		{
			if( inspector.getTitle().equals( title ) )
				return inspector;
		}

		return null;
	}

	public void propertyChange( PropertyChangeEvent event )
	{
		if( event.getPropertyName().equals( Inspector.ENABLED_PROPERTY ) )
		{
			// Deferred to the event thread; the handler looks the tab up only when it runs.
			SwingUtilities.invokeLater( new PropertyChangeHandler( event ) );
		}
	}

	private class PropertyChangeHandler implements Runnable
	{
		private final PropertyChangeEvent event;
		private JInspectorPanelImplPro panel;

		public PropertyChangeHandler( PropertyChangeEvent event )
		{
			panel = JInspectorPanelImplPro.this;
			this.event = event;
		}

		public void run()
		{
			TitledTab tab = panel.tabsByInspector.get( event.getSource() );
			// No tab means the inspector was removed before this deferred handler ran.
			if( tab != null )
				tab.setEnabled( ( Boolean )event.getNewValue() );
		}
	}

	public JComponent getComponent()
	{
		return this;
	}

	public class SelectInspectorAction extends MouseAdapter implements PropertyChangeListener
	{
		private Inspector inspector;
		private JInspectorPanelImplPro panel;

		public SelectInspectorAction( Inspector inspector )
		{
			super();

			panel = JInspectorPanelImplPro.this;
			this.inspector = inspector;
			inspector.addPropertyChangeListener( this );
		}

		public void mousePressed( MouseEvent e )
		{
			// Presses on a disabled inspector's tab are ignored; pressing the current tab closes
			// the inspector area, any other tab switches to it.
			if( !inspector.isEnabled() )
				return;

			if( panel.currentInspector == inspector )
			{
				panel.deactivate();
			}
			else
			{
				panel.activate( inspector );
			}
		}

		public void propertyChange( PropertyChangeEvent evt )
		{
			// Every property change is forwarded; SelectInspectorPropertyChangeHandler picks out
			// title, icon, description and enabled on the event thread.
			SwingUtilities.invokeLater( panel.new SelectInspectorPropertyChangeHandler( inspector, evt ) );
		}

		public void release()
		{
			// Detaches from the inspector only; the mouse listener itself stays attached to the
			// tab.
			inspector.removePropertyChangeListener( this );
			inspector = null;
		}
	}

	private class SelectInspectorPropertyChangeHandler implements Runnable
	{
		private final PropertyChangeEvent event;
		private final Inspector inspector;
		private JInspectorPanelImplPro panel;

		public SelectInspectorPropertyChangeHandler( Inspector inspector, PropertyChangeEvent event )
		{
			panel = JInspectorPanelImplPro.this;
			this.inspector = inspector;
			this.event = event;
		}

		public void run()
		{
			TitledTab tab = panel.tabsByInspector.get( inspector );
			if( tab == null )
				return;

			if( event.getPropertyName().equals( Inspector.TITLE_PROPERTY ) )
			{
				tab.setText( ( String )event.getNewValue() );
			}
			else if( event.getPropertyName().equals( Inspector.ICON_PROPERTY ) )
			{
				tab.setIcon( ( Icon )event.getNewValue() );
			}
			else if( event.getPropertyName().equals( Inspector.DESCRIPTION_PROPERTY ) )
			{
				tab.setToolTipText( ( String )event.getNewValue() );
			}
			else if( event.getPropertyName().equals( Inspector.ENABLED_PROPERTY ) )
			{
				boolean enabled = ( Boolean )event.getNewValue();
				tab.setEnabled( enabled );
				// Disabling the current inspector only deselects its tab; currentInspector and the
				// visible card stay as they are.
				if( !enabled && panel.currentInspector == inspector )
				{
					panel.tabsByInspector.get( panel.currentInspector ).setSelected( false );
				}
			}
		}
	}

	public void release()
	{
		for( Inspector inspector : inspectors )
		{
			inspector.removePropertyChangeListener( this );
			inspector.release();
		}

		inspectors.clear();
		inspectorCardPanel.removeAll();

		// Tabs are released after the inspectors list is cleared but before the map is, since this
		// loop reads the map's values.
		for( TitledTab tab : tabsByInspector.values() )
		{
			releaseTabListeners( tab );
			tabbedPanel.removeTab( tab );
		}

		tabsByInspector.clear();

		// Removes the content and the card panel from the split pane as well.
		splitPane.removeAll();
	}

	public List<Inspector> getInspectors()
	{
		// Returns the live list, so changes made through it bypass the tab map and card panel.
		return inspectors;
	}

	public Inspector getCurrentInspector()
	{
		return currentInspector;
	}

	public void setInspectorsVisible( boolean visible )
	{
		// Only shows or hides the card panel; currentInspector and tab selection are left
		// untouched.
		inspectorCardPanel.setVisible( visible );
	}

	public void setInspectorVisible( Inspector inspector, boolean visible )
	{
		if( tabsByInspector.containsKey( inspector ) )
		{
			if( !visible )
			{
				// Hiding the current inspector deactivates it first, which also hides the card
				// panel; inspectors without a tab are ignored.
				if( inspector == currentInspector )
				{
					activate( null );
				}
			}

			tabsByInspector.get( inspector ).setVisible( visible );
		}
	}

	public void setToolbarVisible( boolean visible )
	{
		tabbedPanel.setVisible( visible );
	}

	public double getResizeWeight()
	{
		return splitPane.getResizeWeight();
	}

	public void setResizeWeight( double resizeWeight )
	{
		splitPane.setResizeWeight( resizeWeight );
	}

	public int getDividerLocation()
	{
		return splitPane.getDividerLocation();
	}

	public void setResetDividerLocation()
	{
		// The float widens to JSplitPane's double overload, which is proportional and is computed
		// against the pane's current size.
		splitPane.setDividerLocation( defaultDividerLocation );
	}

	public void setDividerLocation( int location )
	{
		splitPane.setDividerLocation( location );
	}

	public void setCurrentInspector( String title )
	{
		for( Inspector inspector : inspectors )
		{
			// Matches by title and activates the first hit; with no match nothing changes.
			if( inspector.getTitle().equals( title ) )
			{
				activate( inspector );
				break;
			}
		}
	}

	public void deactivate()
	{
		activate( null );
	}

	public void activate( Inspector inspector )
	{
		// Re-activating the current inspector, or deactivating when none is current, does nothing.
		if( inspector == currentInspector )
			return;

		// The outgoing inspector is deactivated and its tab deselected before any new one is
		// shown.
		if( currentInspector != null )
		{
			currentInspector.deactivate();
			tabsByInspector.get( currentInspector ).setSelected( false );
		}

		if( inspector == null )
		{
			currentInspector = null;
			inspectorCardPanel.setVisible( false );
		}
		else
		{
			// The inspector must have been added, otherwise no tab is found here.
			TitledTab tab = tabsByInspector.get( inspector );
			currentInspector = inspector;
			tab.setSelected( true );
			tab.setBackground( Color.WHITE );

			// Only when the area goes from hidden to visible is the divider reset to
			// defaultDividerLocation, so a divider the user moved survives switching between
			// inspectors.
			if( !inspectorCardPanel.isVisible() )
			{
				inspectorCardPanel.setVisible( true );
				splitPane.setDividerLocation( defaultDividerLocation );
			}

			CardLayout cardLayout = ( CardLayout )inspectorCardPanel.getLayout();
			cardLayout.show( inspectorCardPanel, inspector.getInspectorId() );
			// Activated only after its card is showing.
			currentInspector.activate();
		}
	}

	public void setContentComponent( JComponent component )
	{
		// For a horizontal split JSplitPane treats top as left, so with RIGHT placement the
		// content on the left is replaced; with LEFT it is the right component.
		if( tabPlacement == SwingConstants.LEFT )
			splitPane.setRightComponent( component );
		else
			splitPane.setTopComponent( component );
	}

	public void removeInspector( Inspector inspector )
	{
		// Deactivating first, while the inspector's tab is still in the map, lets activate find
		// and deselect it.
		if( currentInspector == inspector )
			deactivate();

		inspector.removePropertyChangeListener( this );
		inspector.release();
		inspectors.remove( inspector );

		TitledTab tab = tabsByInspector.get( inspector );
		releaseTabListeners( tab );

		tabbedPanel.removeTab( tab );
		inspectorCardPanel.remove( inspector.getComponent() );
		tabbedPanel.repaint();
		// The map entry goes last, after its tab has been released and removed.
		tabsByInspector.remove( inspector );
	}

	private static void releaseTabListeners( TitledTab tab )
	{
		// Only SelectInspectorAction listeners are released, and they remain registered on the
		// tab.
		for( MouseListener l : tab.getMouseListeners() )
		{
			if( l instanceof SelectInspectorAction )
				( ( SelectInspectorAction )l ).release();
		}
	}
}
