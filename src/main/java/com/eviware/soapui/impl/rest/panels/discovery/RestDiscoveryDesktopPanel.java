/*
 * Desktop window for a REST discovery session on one project. A method selector and record
 * controls sit on top, and a card area shows either an embedded browser or the proxy panel. A
 * controller created here owns recording. Its method-change events switch the card and help link,
 * and its recording-done event replaces the whole content with a filter panel built from the
 * recorded model. A workspace listener closes the window when its project is removed or closed.
 * onClose detaches that listener and releases the controller, browser, requests and filter panel.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponentFactory;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RestDiscoveryDesktopPanel extends DefaultDesktopPanel {

	/**
	 * Shared by every instance; the help button is switched between these two to match the active
	 * method.
	 */
	private static final ShowOnlineHelpAction onlineHelpAction = new ShowOnlineHelpAction( null, "http://help.example/REST-Discovery/rest-discovery-internal-browser.html");
	private static final ShowOnlineHelpAction proxyHelpAction = new ShowOnlineHelpAction( null, "http://help.example/REST-Discovery/rest-discovery-proxy.html");

	private final JPanel cardPanel;
	private final CardLayout cardLayout;
	private final RestDiscoveryController discoveryController;
	private final WsdlProjectPro project;
	private WebViewBasedBrowserComponent browser;
	private JButton helpButton;
	private RestDiscoveryFilterPanel filterPanel;
	private RestDiscoveryControlPanel controlPanel;
	private WorkspaceListenerAdapter workspaceListener;

	public RestDiscoveryDesktopPanel( WsdlProjectPro project) {
		// Convenience form that starts a session on the internal browser.
		this( project, RestDiscoveryMethod.INTERNAL_BROWSER);
   }

	public RestDiscoveryDesktopPanel( WsdlProjectPro project, RestDiscoveryMethod defaultMethod) {
		super( "REST Discovery", "REST Discovery", new JPanel( new BorderLayout()));
		this.project = project;
		// The component given to the superclass above, so it has a BorderLayout.
		JPanel contentPanel = (JPanel)getComponent();
		discoveryController = new RestDiscoveryController( project);
		// Registered before the method is first chosen at the end of the constructor, so the
		// initial choice already sets the card and help link.
		discoveryController.addMethodChangeListener( new MyRestDiscoveryMethodChangeListener());
		discoveryController.addDiscoveredRequestListener( new RecordingDoneListener());
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout( topPanel, BoxLayout.X_AXIS));
		// Building the control panel clicks its record toggle, so the controller starts recording
		// here, before any method has been chosen.
		controlPanel = new RestDiscoveryControlPanel( discoveryController );
		topPanel.add( controlPanel);
		topPanel.add( Box.createHorizontalGlue());
		helpButton = UISupport.createFormButton( onlineHelpAction);
		topPanel.add( helpButton);

		contentPanel.add( topPanel, BorderLayout.NORTH);
		// Added after construction, so the selector follows the method chosen below and any later
		// change made by the controller.
		discoveryController.addMethodChangeListener( controlPanel);

		cardLayout = new CardLayout();
		cardPanel = new JPanel( cardLayout);
		JPanel internalBrowserCard = new JPanel( new BorderLayout());
		JXToolBar browserTopToolBar = UISupport.createToolbar();
		browserTopToolBar.setBorder(null);
		browserTopToolBar.setPreferredSize( new Dimension(22, 22));
		JLabel title = new JLabel( "Internal Browser");
		title.setFont( title.getFont().deriveFont( Font.BOLD));
		browserTopToolBar.addGlue();
		browserTopToolBar.add( title);
		browserTopToolBar.addGlue();

		internalBrowserCard.add( browserTopToolBar, BorderLayout.NORTH);
		browser = WebViewBasedBrowserComponentFactory.createBrowserComponent( true);
		internalBrowserCard.add( browser.getComponent(), BorderLayout.CENTER);
		// Cards are keyed by enum name so the method listener can show one with newMethod.name().
		cardPanel.add( internalBrowserCard, RestDiscoveryMethod.INTERNAL_BROWSER.name());
		cardPanel.add( new RestDiscoveryProxyPanel( discoveryController), RestDiscoveryMethod.PROXY.name());
		contentPanel.add( cardPanel, BorderLayout.CENTER);
		contentPanel.setPreferredSize( new Dimension( 1000, 700));
		// A null default falls back to the internal browser.
		discoveryController.chooseDiscoveryMethod( defaultMethod == null ? RestDiscoveryMethod.INTERNAL_BROWSER : defaultMethod);
		
		// Projects are compared by identity; events for other projects in the workspace are
		// ignored.
		workspaceListener = new WorkspaceListenerAdapter() {
			@Override
			public void projectRemoved(Project project) {
				if( project == RestDiscoveryDesktopPanel.this.project) {
					SoapUI.getDesktop().closeDesktopPanel( RestDiscoveryDesktopPanel.this);
				}
			}
			
			@Override
			public void projectClosed(Project project) {
				if( project == RestDiscoveryDesktopPanel.this.project) {
					SoapUI.getDesktop().closeDesktopPanel( RestDiscoveryDesktopPanel.this);
				}
			}
		};
		project.getWorkspace().addWorkspaceListener( workspaceListener);
		// Reports one discovery start per window opened.
		Analytics.trackAction(SoapUIActions.START_REST_DISCOVERY.getActionName());
	}

	@Override
	public boolean onClose(boolean canCancel) {
		project.getWorkspace().removeWorkspaceListener( workspaceListener);
		discoveryController.cleanUpFromLastMethod();
		browser.close( true);
		discoveryController.clearRequests();
		getComponent().removeAll();
		if( filterPanel != null) {
			filterPanel.release();
			filterPanel = null;
		}
		return true;
	}

	/**
	 * Keeps the visible card and the help link in step with the controller's current method.
	 */
	private class MyRestDiscoveryMethodChangeListener implements RestDiscoveryMethodChangeListener {

		public void onMethodChange( RestDiscoveryMethod newMethod) {
			cardLayout.show( cardPanel, newMethod.name());
			if( newMethod == RestDiscoveryMethod.INTERNAL_BROWSER) {
				helpButton.setAction( onlineHelpAction);
			} else {
				helpButton.setAction( proxyHelpAction);
			}
		}
	}

	/**
	 * Ignores individual requests and acts only when recording finishes.
	 */
	private class RecordingDoneListener implements DiscoveredRequestListener {

		public void requestDiscovered( DiscoveredRequest discoveredRequest, ModelBuilder modelBuilder) {
		}

		/**
		 * Swaps the recording UI for a filter panel over the recorded model. The browser is closed
		 * because it is no longer shown, while the controller keeps running for the filter step.
		 */
		public void recordingDone( ModelBuilder modelBuilder) {
			JPanel contentPanel = (JPanel) getComponent();
			contentPanel.removeAll();
			filterPanel = new RestDiscoveryFilterPanel( discoveryController.createFilterController( modelBuilder), RestDiscoveryDesktopPanel.this);
			contentPanel.add( filterPanel);
			contentPanel.updateUI();
			browser.close( true);
		}
	}
}
