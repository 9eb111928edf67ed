/*
 * Panel builder shared by event-driven test steps, supplying both a desktop panel and an overview
 * properties table. Kafka publish and subscribe steps get their desktop panel only after a license
 * check, which may show a message and prompt for a license. Every other step type gets the panel
 * without a check.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.support.components.JPropertiesTableFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

import java.awt.Component;

public class MultiConfigurationTestStepPanelBuilder< T extends ProMultiConfigurationTestStep > extends EmptyPanelBuilder<T> {
	/**
	 * Package-visible so that subclasses such as the subscriber builder reuse the same table
	 * heading.
	 */
	final static String PANEL_TITLE = "Event-Driven Test Step Properties";

	@Override
	public DesktopPanel buildDesktopPanel( ProMultiConfigurationTestStep multiConfigurationTestStep) {
		if( multiConfigurationTestStep.getActiveStepType().equals( MultiConfigurationStepView.KAFKA_PUBLISH ) ||
				multiConfigurationTestStep.getActiveStepType().equals( MultiConfigurationStepView.KAFKA_SUBSCRIBE ) ){
			LicenseAnnotationMethodInterceptor licenseValidator = new LicenseAnnotationMethodInterceptor();
			boolean hasLicense = licenseValidator.canProceed( new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().
					setShowMessageIfValidLicenseMissing( true ).
					setPromptForValidLicense( true ) );
			if( hasLicense ){
				return new MultiConfigurationTestStepDesktopPanel(multiConfigurationTestStep);
			} else {
				// null means no panel opens when the license check fails, while hasDesktopPanel
				// still reports true for every step.
				return null;
			}
		}
		else {
			return new MultiConfigurationTestStepDesktopPanel(multiConfigurationTestStep);
		}
	}

	@Override
	public boolean hasDesktopPanel() {
		return true;
	}

	@Override
	public Component buildOverviewPanel( T multiConfigurationTestStep ) {
		// Subclasses override this to add step-specific rows, as the Kafka subscriber builder
		// does.
		return JPropertiesTableFactory.createDefaultJPropertiesTable( PANEL_TITLE, multiConfigurationTestStep );
	}

	@Override
	public boolean hasOverviewPanel() {
		return true;
	}
}
