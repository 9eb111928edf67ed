/*
 * Builds an HTTP monitor panel for one project, with a toolbar, a traffic-log tab holding a
 * SoapMonitor, and a coverage tab. With a valid Pro licence, each start of the monitor registers a
 * listener. While coverage is switched on, that listener feeds every message exchange that has a
 * known operation into project coverage. Without a licence, the coverage tab is a button for
 * entering one. A URL connection adapter with a recording ModelBuilder stays registered with the
 * shared dispatcher for the panel's lifetime, and onClose undoes this setup after an optional
 * confirmation.
 */
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionAdapter;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionDispatcher;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitor;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ProSoapMonitorDesktopPanel extends DefaultDesktopPanel implements SoapMonitorContainer
{
	private SoapMonitor soapMonitor;
	private ProjectCoverage coverage;
	private final WsdlProject project;
	private EnableableCoveragePanel coveragePanel;
	private InternalSoapMonitorListener soapMonitorListener;
	private URLConnectionAdapter urlConnectionAdapter;

	public ProSoapMonitorDesktopPanel(WsdlProject project, int port, String name, String type, boolean autoStart, String targetUrl)
	{
		super("HTTP Monitor [" + project.getName() + "]", null, new JPanel(new BorderLayout()));

		this.project = project;

		JPanel panel = (JPanel) getComponent();

		JTabbedPane tabbedPane = new JTabbedPane();
		JXToolBar toolbar = UISupport.createToolbar();

		// This runs before the monitor is built, so the listener field it sets is already assigned
		// when the overriding start method reads it.
		Component aCoveragePanel = createCoveragePanel();

		ModelBuilder modelBuilder = new ModelBuilder();
		modelBuilder.setRecording(true);
		urlConnectionAdapter = new URLConnectionAdapter(modelBuilder);
		// The adapter is registered with the shared dispatcher instance, and onClose removes it
		// again.
		URLConnectionDispatcher.getInstance().addListener(urlConnectionAdapter);

		soapMonitor = new SoapMonitor(project, port, name, type, toolbar, autoStart, targetUrl)
		{
			@Override
			public void start()
			{
				super.start();
				// The listener is added on each start and only under a valid licence, the same
				// check that decided whether it was created.
				if (LicenseManagerServiceFactory.isValidSoapUIProLicensePresent())
				{
					addSoapMonitorListener(soapMonitorListener);
				}
			}
		};

		tabbedPane.add(soapMonitor, "Traffic Log");
		tabbedPane.add(aCoveragePanel, "Monitor Coverage");
		toolbar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction("/projects/discover/about.html")));

		panel.add(toolbar, BorderLayout.NORTH);
		panel.add(UISupport.createTabPanel(tabbedPane, true), BorderLayout.CENTER);

		panel.setPreferredSize(new Dimension(700, 600));
	}

	private Component createCoveragePanel()
	{
		if (LicenseManagerServiceFactory.isValidSoapUIProLicensePresent())
		{
			CoverageConfig coverageConfig = new CoverageConfig(project);
			try
			{
				coverage = new ProjectCoverage(project, coverageConfig, false);
				coveragePanel = new EnableableCoveragePanel(coverage, false, "/testing/coverage/index.html", "SoapMonitor");

				soapMonitorListener = new InternalSoapMonitorListener();

				return coveragePanel;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return new JLabel("Failed to create Coverage Panel");
			}
		}
		else
		{
			return new JButton(EnterMissingLicenseAction.getInstance());
		}
	}

	private final class InternalSoapMonitorListener extends MonitorListenerAdapter
	{
		@Override
		public void onMessageExchange(WsdlMonitorMessageExchange messageExchange)
		{
			try
			{
				// Exchanges are skipped while coverage is switched off or when no operation was
				// resolved. Errors are printed and dropped rather than rethrown to the monitor.
				if (coveragePanel.isCoverageEnabled() && messageExchange.getOperation() != null)
				{
					coverage.accumulateMessageExchange(messageExchange);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onClose(boolean canCancel)
	{
		// Confirmation is asked only when the monitor is running and the close can be cancelled.
		// Declining returns false and leaves everything in place.
		if (soapMonitor.isRunning() && canCancel)
		{
			if (!UISupport.confirm("Close and stop HTTP Monitor", "Close HTTP Monitor"))
				return false;
		}

		soapMonitor.stop();
		soapMonitor.removeSoapMonitorListener(soapMonitorListener);
		soapMonitor.release();

		URLConnectionDispatcher.getInstance().removeListener(urlConnectionAdapter);
		// The coverage objects exist only if the licensed path created them, hence the separate
		// null checks.
		if (coveragePanel != null)
		{
			coveragePanel.release();
		}
		if (coverage != null)
		{
			coverage.release();
		}

		return true;
	}

	public boolean dependsOn(ModelItem modelItem)
	{
		// The panel depends only on its own project, compared by identity.
		return modelItem == project;
	}

	public WsdlProject getProject()
	{
		return project;
	}

	@Override
	public SoapMonitor getSoapMonitor()
	{
		return soapMonitor;
	}
}
