/*
 * Extends the mock service desktop panel with a coverage tab and with property-expansion popups on
 * its start, stop, on-request and after-request script editors. Building the coverage tab creates
 * a coverage model for the project that owns this mock service, caps its results at the current
 * log size, adds the service to it, and registers a run listener. That listener accumulates each
 * mock result while coverage is switched on. Later changes to the maximum log size are passed to
 * the model, and closing detaches the listener and releases coverage objects once the base panel
 * agrees to close.
 */
package com.eviware.soapui.impl.wsdl.panels.mock;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class ProWsdlMockServiceDesktopPanel extends WsdlMockServiceDesktopPanel
{
	private ProjectCoverage projectCoverage;
	private CoverageConfig coverageConfig;
	private EnableableCoveragePanel coveragePanel;
	/**
	 * Null if the license check failed or setup threw before it was assigned; onClose still passes
	 * it to removeMockRunListener.
	 */
	private CoverageMockRunListener runListener;

	public ProWsdlMockServiceDesktopPanel( WsdlMockService service )
	{
		super( service );
	}

	@Override
	protected void addTabs( JTabbedPane tabs, JInspectorPanel inspectorPanel )
	{
		super.addTabs( tabs, inspectorPanel );
		Component coveragePanel = buildCoveragePanel();
		// The coverage tab goes after the base tabs. It holds a license button, an error label or
		// the coverage panel, depending on the outcome of buildCoveragePanel.
		tabs.addTab( "MockService Coverage", coveragePanel );
	}

	@Override
	protected GroovyEditorComponent buildStartScriptPanel()
	{
		GroovyEditorComponent result = super.buildStartScriptPanel();
		// Adds property-expansion popup support, scoped to this mock service, to the editor the
		// base class built. The next three overrides do the same for the other script editors.
		PropertyExpansionPopupListener.enable( result.getEditor(), getModelItem() );
		return result;
	}

	@Override
	protected GroovyEditorComponent buildStopScriptPanel()
	{
		GroovyEditorComponent result = super.buildStopScriptPanel();
		PropertyExpansionPopupListener.enable( result.getEditor(), getModelItem() );
		return result;
	}

	@Override
	protected GroovyEditorComponent buildOnRequestScriptPanel()
	{
		GroovyEditorComponent result = super.buildOnRequestScriptPanel();
		PropertyExpansionPopupListener.enable( result.getEditor(), getModelItem() );
		return result;
	}

	@Override
	protected GroovyEditorComponent buildAfterRequestScriptPanel()
	{
		GroovyEditorComponent result = super.buildAfterRequestScriptPanel();
		PropertyExpansionPopupListener.enable( result.getEditor(), getModelItem() );
		return result;
	}

	@Override
	protected void setMaxLogSize( long maxSize )
	{
		super.setMaxLogSize( maxSize );
		// Until a coverage model exists, only the base log size changes. buildCoveragePanel copies
		// the size that is current when it creates the model.
		if( projectCoverage != null )
			projectCoverage.setMaxResults( maxSize );
	}

	private Component buildCoveragePanel()
	{
		// With license data absent or expired, the tab becomes a license-entry button, and no
		// coverage model or listener is created.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			return new JButton( new EnterMissingLicenseAction() );

		coverageConfig = new CoverageConfig( getModelItem() );
		try
		{
			// Coverage is tracked against the whole owning project, not just this mock service.
			projectCoverage = new ProjectCoverage( ( ( WsdlMockService )getModelItem() ).getProject(),
					coverageConfig, false );
			projectCoverage.setMaxResults( getMaxLogSize() );

			projectCoverage.addMockService(( MockService )getModelItem() );

			coveragePanel = new EnableableCoveragePanel( projectCoverage, true );

			// The listener is registered last because onMockResult dereferences coveragePanel and
			// projectCoverage without null checks.
			runListener = new CoverageMockRunListener();
			( ( WsdlMockService )getModelItem() ).addMockRunListener( runListener );

			return coveragePanel;
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
		}

		// Reached only when setup threw. The exception was already logged, and any fields assigned
		// before the throw are released by onClose.
		return new JLabel( "Failed to create Coverage Panel" );
	}

	@Override
	public boolean onClose( boolean canCancel )
	{
		// If the base panel refuses to close, for example when the user cancels, nothing is
		// detached or released.
		if( !super.onClose( canCancel ) )
			return false;

		getModelItem().removeMockRunListener( runListener );

		if( coveragePanel != null )
			coveragePanel.release();
		if( projectCoverage != null )
			projectCoverage.release();

		return true;
	}

	private final class CoverageMockRunListener extends MockRunListenerAdapter
	{
		public final void onMockResult( MockResult result )
		{
			// Results are accumulated only while coverage is switched on in the panel.
			if( !coveragePanel.isCoverageEnabled() )
				return;

			try
			{
				// Expects every result from this mock service to be a WsdlMockResult. A failing
				// cast or accumulation is logged and that result is skipped.
				WsdlMockResult wsdlMockResult = ( WsdlMockResult )result;
				projectCoverage.accumulateMockResult(getModelItem(), wsdlMockResult );
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}

		}
	}
}
