/*
 * Shows a project's HTTP traffic monitor in one tab and a coverage view in a second tab, with both
 * sharing a single toolbar. The constructor creates the monitor first and then builds the coverage
 * tab. That tab registers a listener on the monitor, so each captured exchange that has an
 * operation is added to project coverage while coverage is switched on. Closing stops the monitor,
 * detaches the listener, releases the monitor and releases whichever coverage objects were built.
 */
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitor;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProSoapMonitorDesktopPanel extends DefaultDesktopPanel
{
	private SoapMonitor monitor;
	private ProjectCoverage projectCoverage;
	private CoverageConfig coverageConfig;
	private final WsdlProject project;
	/**
	 * Stays null when the license check fails or coverage setup throws before it is assigned;
	 * onClose null-checks it.
	 */
	private EnableableCoveragePanel coveragePanel;
	/**
	 * Null when no coverage listener was registered; onClose still passes it to
	 * removeSoapMonitorListener.
	 */
	private InternalSoapMonitorListener monitorListener;

	public ProSoapMonitorDesktopPanel( WsdlProject project, int port, String host, String path,
												  boolean startImmediately, String target )
	{
		super( "HTTP Monitor [" + project.getName() + "]", null, new JPanel( new BorderLayout() ) );
		this.project = project;

		JPanel panel = ( JPanel )getComponent();
		JTabbedPane tabs = new JTabbedPane();

		JXToolBar toolbar = UISupport.createToolbar();

		// The monitor must be assigned before buildCoveragePanel runs, because that method
		// registers its listener on this field.
		monitor = new SoapMonitor( project, port, host, path, toolbar, startImmediately, target );
		tabs.add( monitor, "Traffic Log" );
		tabs.add( buildCoveragePanel(), "Monitor Coverage" );

		toolbar.add( UISupport
				.createToolbarButton( new ShowOnlineHelpAction( "http://docs.example/userguide/monitor/index.html" ) ) );

		panel.add( toolbar, BorderLayout.NORTH );
		panel.add( UISupport.createTabPanel( tabs, true ), BorderLayout.CENTER );

		panel.setPreferredSize( new Dimension( 700, 600 ) );
	}

	private Component buildCoveragePanel()
	{
		// With license data absent or expired, the tab becomes a button for entering a license,
		// and no coverage objects or listener are created.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			return new JButton( new EnterMissingLicenseAction() );

		coverageConfig = new CoverageConfig( project );
		try
		{
			projectCoverage = new ProjectCoverage( project, coverageConfig, false );

			coveragePanel = new EnableableCoveragePanel( projectCoverage, false );

			// The listener is created only after coveragePanel and projectCoverage are assigned,
			// because onMessageExchange dereferences both without null checks.
			monitorListener = new InternalSoapMonitorListener();
			monitor.addSoapMonitorListener( monitorListener );

			return coveragePanel;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		// Reached only when setup threw. Fields assigned before the throw keep their values and
		// are released by onClose.
		return new JLabel( "Failed to create Coverage Panel" );
	}

	private final class InternalSoapMonitorListener extends MonitorListenerAdapter
	{
		public final void onMessageExchange( WsdlMonitorMessageExchange messageExchange )
		{
			try
			{
				// Exchanges without a resolved operation are skipped, and nothing is accumulated
				// while coverage is switched off in the panel.
				if(coveragePanel.isCoverageEnabled() && messageExchange.getOperation() != null)
					projectCoverage.accumulateMessageExchange( messageExchange );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onClose( boolean canCancel )
	{
		// Confirmation is asked only when the monitor is running and the caller allows cancelling;
		// otherwise cleanup proceeds directly.
		if( monitor.isRunning() && canCancel )
		{
			if( !UISupport.confirm( "Close and stop HTTP Monitor", "Close HTTP Monitor" ) )
				return false;
		}

		// Stops the monitor before detaching the listener and releasing the monitor.
		monitor.stop();
		monitor.removeSoapMonitorListener( monitorListener );
		monitor.release();

		if( coveragePanel != null )
			coveragePanel.release();
		if( projectCoverage != null )
			projectCoverage.release();

		return true;
	}

	public boolean dependsOn( ModelItem modelItem )
	{
		// Uses an identity comparison, so the panel depends only on the exact project instance it
		// was opened for.
		if( modelItem == project )
			return true;

		return false;
	}

	public WsdlProject getProject()
	{
		return project;
	}
}
