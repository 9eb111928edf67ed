/*
 * Desktop panel for a message-driven service with three tabs: an empty Objects panel, the
 * project's endpoint strategy configuration panel for this service, and an empty Specification
 * panel. If building the UI throws, the error is shown and the panel closes itself later on the
 * Swing event thread.
 */
package com.eviware.soapui.impl.messagedrivenservice.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.support.ServiceDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MessageDrivenServiceDesktopPanel extends ServiceDesktopPanel<MessageDrivenService> {

	private static final String OBJECTS_VIEW = "Objects";
	private static final String ENDPOINTS_VIEW = "Endpoints";
	private static final String SPECIFICATION_VIEW = "Specification";
	private final MessageDrivenService messageDrivenService;
	private JPanel overviewPanel;

	public MessageDrivenServiceDesktopPanel( MessageDrivenService modelItem ) {
		super( modelItem );
		setBorder( createLeftMatteBorder() );
		// Must stay before buildDesktopPanelUI: buildEndpointsTab reads this field and would hit a
		// null service if the tabs are built during that call.
		this.messageDrivenService = modelItem;

		try {
			buildDesktopPanelUI();
		} catch( Exception ex ) {
			UISupport.showErrorMessage( ex );
			// Closing is deferred with invokeLater so it runs after the constructor returns rather
			// than on a half-built panel.
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					ApplicationEnvironment.getDesktop().closeDesktopPanel( MessageDrivenServiceDesktopPanel.this );
				}
			} );
		}
	}

	@Override
	protected Component buildViewContainer() {
		// Returns the base container unchanged; the cast throws ClassCastException if the base
		// ever returns something other than a JPanel.
		JPanel viewContainer = (JPanel)super.buildViewContainer();

		return viewContainer;
	}

	@Override
	protected Component buildToolbar() {

		return null;
	}

	@Override
	protected void addTabs() {
		// The order of these calls is the order of the tabs: Objects, Endpoints, Specification.
		addTabView( OBJECTS_VIEW, buildServiceOverviewTab() );
		addTabView( ENDPOINTS_VIEW, buildEndpointsTab() );
		addTabView( SPECIFICATION_VIEW, buildDefinitionTab() );
	}

	@Override
	protected JPanel buildSpacingPanel() {
		JPanel panel = super.buildSpacingPanel();
		panel.setBackground( GlobalStyles.defaultPanelBackgroundColor() );
		return panel;
	}

	private Component buildServiceOverviewTab() {
		// The field is replaced with a new panel each time the tabs are built.
		overviewPanel = new JPanel();

		return overviewPanel;
	}

	private Component buildEndpointsTab() {
		// The service must belong to a project. The tab's content comes entirely from the
		// project's endpoint strategy.
		JComponent endpointTab = messageDrivenService.getProject().getEndpointStrategy()
				.getConfigurationPanel( messageDrivenService );

		return endpointTab;
	}

	private JComponent buildDefinitionTab() {
		return new JPanel();
	}
}
