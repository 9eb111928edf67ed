/*
 * Starts the desktop application in its Pro form and extends the standalone core with Pro
 * registries, editors and license-aware menus. main prepares web start and license state, then
 * queues SoapUIProRunner on the Swing event thread. The runner starts the UI with a SoapUIProCore,
 * configures analytics, works out the license status for the starter page, and rewrites the File
 * menu, the license menu and the toolbar. SoapUIProCore hooks into the core's init, settings,
 * action, component, UI and startup steps; in courtesy mode it skips the Pro editors, inspectors,
 * panel builders and preferences. Static fields are shared across these steps: the Groovy engine
 * factory (built once by the core), the license menu (captured by the runner and later edited by
 * refreshLicenseMenu at fixed index 11), and a queue of plugin toolbar actions that arrive before
 * the toolbar exists.
 */
package com.eviware.soapui;

import com.eviware.soapui.actions.AnnotatedSettingsPrefs;
import com.eviware.soapui.actions.CodeTemplatesPrefs;
import com.eviware.soapui.actions.ImportProSettingsAction;
import com.eviware.soapui.actions.JdbcDriversPrefs;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.actions.VersionUpdateActionPro;
import com.eviware.soapui.actions.plugin.PluginManagerAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.AnalyticsManager;
import com.eviware.soapui.analytics.SoapUIActions;
import com.eviware.soapui.analytics.providers.GoogleAnalyticsProviderFactory;
import com.eviware.soapui.analytics.providers.KeenIOProviderFactory;
import com.eviware.soapui.analytics.providers.LogTabAnalyticsProvider;
import com.eviware.soapui.config.DriversTypeConfig;
import com.eviware.soapui.config.MockOperationDispatchStyleConfig;
import com.eviware.soapui.eventhandlers.EventHandlersManager;
import com.eviware.soapui.eventhandlers.impl.EventHandlersLoadTestRunListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersMockRunListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersMonitorListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersProjectRunListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersRequestFilter;
import com.eviware.soapui.eventhandlers.impl.EventHandlersSecurityTestRunListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersSubmitListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersTestRunListener;
import com.eviware.soapui.eventhandlers.impl.EventHandlersTestSuiteRunListener;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.actions.ImportMethodFactory;
import com.eviware.soapui.impl.actions.InternalBrowserDiscoveryFactory;
import com.eviware.soapui.impl.actions.SoapUIProxyDiscoveryFactory;
import com.eviware.soapui.impl.actions.WadlImportMethodFactory;
import com.eviware.soapui.impl.actions.WsdlImportMethodFactory;
import com.eviware.soapui.impl.coverage.CoverageSettings;
import com.eviware.soapui.impl.coverage.inspector.CoverageInspectorFactory;
import com.eviware.soapui.impl.protection.BackupLicense;
import com.eviware.soapui.impl.protection.ProtectionLicense;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.InterceptingURLStreamHandlerFactory;
import com.eviware.soapui.impl.rest.panels.request.ProRestRequestPanelBuilder;
import com.eviware.soapui.impl.rest.panels.request.views.content.ProRestRequestContentViewFactory;
import com.eviware.soapui.impl.rest.panels.resource.ProRestResourcePanelBuilder;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.WsdlLoadTestPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectProFactory;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.actions.support.OpenUrlAction;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.FixedRateLoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.GridLoadStrategy;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.LoadStrategyRegistry;
import com.eviware.soapui.impl.wsdl.loadtest.strategy.ScriptLoadStrategy;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchRegistry;
import com.eviware.soapui.impl.wsdl.mock.dispatch.ProQueryMatchMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.ProXPathMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListener;
import com.eviware.soapui.impl.wsdl.panels.loadtest.ProWsdlLoadTestPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.mock.ProWsdlMockServicePanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.request.ProWsdlRequestPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCasePanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionTestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataGeneratorStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSinkStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourceLoopStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourceStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProGotoStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProGroovyScriptStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProHttpTestRequestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProJdbcRequestTestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProManualTestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProMockResponseStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProPropertiesStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProPropertyTransfersTestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProRestTestRequestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlMockOperationPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlRunTestCasePanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlTestRequestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuitePanelBuilder;
import com.eviware.soapui.impl.wsdl.submit.EnvironmentRequestFilter;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.impl.wsdl.submit.RequestTransportRegistry;
import com.eviware.soapui.impl.wsdl.submit.filters.EndpointStrategyRequestFilter;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpClientRequestTransport;
import com.eviware.soapui.impl.wsdl.support.connections.InitialDriversSettings;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.MessageContentAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.ProGroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.ProXPathContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathContentAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathCountAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathExistenceAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.json.JsonPathRegExAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.AssertionTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataGeneratorStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSinkStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceLoopStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.ProJdbcRequestTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.integration.impl.CajoServer;
import com.eviware.soapui.lic.LicenseType;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.project.ProjectFactoryRegistry;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.resolvers.ReportTemplateExpansionResolver;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.SettingsTestJdbcDriverHolder;
import com.eviware.soapui.model.testsuite.LoadTestRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.util.PanelBuilderRegistry;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.panels.ProSecurityTestDektopPanelBuilder;
import com.eviware.soapui.security.registry.ProSecurityScanRegistry;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.settings.DebugContextFilterSettings;
import com.eviware.soapui.settings.JdbcDriversSettings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.ProSwingDialogs;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUIProVersionUpdate;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.Tools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JInspectorPanelImplPro;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.inspectors.attachment.ProAttachmentsInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.schema.SchemaInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.schema.XmlSchemaDocInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.script.ScriptInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.source.XmlSourceInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.ssl.SSLInspectorFactory;
import com.eviware.soapui.support.editor.inspectors.table.TableInspectorFactory;
import com.eviware.soapui.support.editor.registry.EditorViewFactoryRegistry;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorViewFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorFactory;
import com.eviware.soapui.support.editor.views.xml.overview.XmlOverviewEditorFactory;
import com.eviware.soapui.support.editor.views.xml.source.ProXmlSourceEditorFactory;
import com.eviware.soapui.support.jnlp.WebstartUtilPro;
import com.eviware.soapui.support.log.Log4JMonitor;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;
import com.eviware.soapui.support.scripting.groovy.SoapUIProGroovyScriptEngineFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.StarterPageDesktopPanelPro;
import com.eviware.soapui.ui.TabbedSoapUIDesktopFactory;
import com.eviware.soapui.ui.desktop.DesktopRegistry;
import com.eviware.x.form.XFormDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

/**
 * Static entry point and holder of shared UI state; SoapUIProCore supplies the core behaviour, and
 * the nested actions are placed into the menus by SoapUIProRunner.
 */
public class SoapUIPro
{
	/**
	 * Read once at class load from the version key and reused in the window title and,
	 * URL-encoded, in the starter page query string.
	 */
	private final static String proVersion = SoapUI.getVersion("soapui.pro.version");
	public final static String SOAPUI_PRO_TITLE = "SoapUI Pro " + proVersion;

	/**
	 * Set at most once by SoapUIProCore.initGroovyScriptEngine; getSoapUIGroovyClassLoader
	 * dereferences it, so it must not be called before a core has initialised.
	 */
	private static SoapUIProGroovyScriptEngineFactory groovyEngineFactory;
	/**
	 * Menu at index 3 of the menu bar, captured by SoapUIProRunner; refreshLicenseMenu depends on
	 * it being set and on its item layout.
	 */
	private static JMenu licenseMenu;
	/**
	 * After the runner removes two buttons at index 6 and inserts the plugin manager button at
	 * index 8, index 9 is the first free slot for plugin buttons.
	 */
	public final static int INITIAL_LAST_TOOLBAR_BUTTON_INDEX = 9;
	/**
	 * Holds actions from addToolbarAction calls made while SoapUI.getToolBar() is still null; the
	 * runner turns each one into a button once the toolbar has been customised.
	 */
	private static List<Action> pendingToolbarActions = new ArrayList<Action>();
	/**
	 * Next toolbar insertion index; each added button increments it, so plugin buttons appear left
	 * to right in the order they were added.
	 */
	private static int toolbarActionIndex;
	/**
	 * Reused across calls to showStarterPage until the user closes it, after which a new panel is
	 * built.
	 */
	private static StarterPageDesktopPanelPro starterPage;

	/**
	 * One instance is shared by the File menu entry and the toolbar button built in
	 * SoapUIProRunner.
	 */
	private static PluginManagerAction pluginManagerAction;

	/**
	 * The license reader is initialised before the license is loaded, and the frame icons are set
	 * before the UI starts; the UI itself is built later on the event dispatch thread.
	 */
	public static void main( String[] args )
	{
		WebstartUtilPro.init();

		LicenseHandling.initLicenseReader();

		LicenseHandling.loadLicense();

		// A semicolon-separated list of icon resources in four sizes, from 16 to 256 pixels.
		SoapUI.FRAME_ICON = "/soapui-pro-icon-16.png;/soapui-pro-icon-32.png;/soapui-pro-icon-48.png;/soapui-pro-icon-256.png";
		SwingUtilities.invokeLater( new SoapUIProRunner( args ) );
	}

	/**
	 * Initialises the license reader and throws SoapUIException when the license is not valid;
	 * returns normally otherwise.
	 */
	@Deprecated
	public static void updatePlugin()
	{
		LicenseHandling.initLicenseReader();

		if( !LicenseHandling.isLicenseValid() )
			throw new SoapUIException( "License is required for SoapUI Pro." );
	}

	/**
	 * Gives extensions and external actions the class loader of the single shared Groovy engine
	 * factory.
	 */
	public static SoapUIGroovyClassLoader getSoapUIGroovyClassLoader()
	{
		return groovyEngineFactory.getCoreClassLoader();
	}

	public static void courtesyModePopupInfo()
	{
		UISupport.showInfoMessage( "SoapUI Pro is running in Courtesy mode (see license);\n"
				+ "all Pro-features will be disabled until a valid license is entered" );
	}

	/**
	 * Lazily created singleton whose constructor starts a java.util.Timer, so the first
	 * getInstance call also starts the periodic expiry check.
	 */
	public static class LicenseTimer
	{
		private final Timer timer;
		private static LicenseTimer instance = null;

		private LicenseTimer()
		{
			this.timer = new Timer();
			// The first run is due immediately because the start time is the current Date; later
			// runs follow with a fixed delay of 5000 ms between them.
			this.timer.schedule( new CheckingExpireDateTask(), new Date(), 5000 );
		}

		/**
		 * Creates the timer on first use; later calls return the same object.
		 */
		public static LicenseTimer getInstance()
		{
			if( instance == null )
				instance = new LicenseTimer();

			return instance;
		}

		/**
		 * Stops further checks; the cached instance is kept, so getInstance afterwards still
		 * returns this cancelled timer.
		 */
		public void cancelTimer()
		{
			this.timer.cancel();
		}

		/**
		 * When no license data exists, nothing runs; otherwise the expired flag is passed to
		 * runtimeExpiration before expirationInfo is called.
		 */
		class CheckingExpireDateTask extends TimerTask
		{
			public void run()
			{
				if( getLicenseData() != null )
				{
					LicenseHandling.runtimeExpiration( getLicenseData().isExpired() );
					LicenseHandling.expirationInfo();
				}
			}
		}
	}

	/**
	 * Core with Pro registries and defaults; courtesyMode decides which Groovy engine factory is
	 * built and whether afterStartup installs the Pro UI pieces.
	 */
	public static class SoapUIProCore extends StandaloneSoapUICore
	{
		/**
		 * Static, so every core shares it; it is created on the first getJdbcDriverProperties
		 * call.
		 */
		private static SettingsTestJdbcDriverHolder jdbcDriverHolder;
		private PluginManager pluginManager;

		private final boolean courtesyMode;

		/**
		 * courtesyMode is assigned before init because init reaches initGroovyScriptEngine, which
		 * reads it; a null settings file falls back to "soapui-settings.xml".
		 */
		public SoapUIProCore( boolean courtesyMode, String settingsFile )
		{
			super( false );

			this.courtesyMode = courtesyMode;
			init( settingsFile == null ? "soapui-settings.xml" : settingsFile );
		}

		/**
		 * Same as the other constructor, but passes the web start user directory to the parent
		 * core.
		 */
		public SoapUIProCore( boolean courtesyMode, String settingsFile, String webStartUserDir )
		{
			super( false, webStartUserDir );
			this.courtesyMode = courtesyMode;
			init( settingsFile == null ? "soapui-settings.xml" : settingsFile );
		}

		/**
		 * Builds the holder from the current settings. A non-empty "soapui.properties" system
		 * property names a driver file that takes priority; otherwise the built-in defaults are
		 * added only when no DRIVERS setting exists.
		 */
		private static synchronized void initJdbcDriverHolder()
		{
			jdbcDriverHolder = new SettingsTestJdbcDriverHolder( SoapUI.getSettings(), null );

			// Load drivers from the file named by the soapui.properties system property (if it is set)
			String soapuiJdbcDrivers = System.getProperty( "soapui.properties" );

			if( StringUtils.hasContent( soapuiJdbcDrivers ) )
			{
				jdbcDriverHolder.addDriversFromFile( soapuiJdbcDrivers );
			}
			else
			{
				// When the property is set, this default branch is skipped even if the settings
				// have no drivers.
				if( SoapUI.getSettings().getString( JdbcDriversSettings.DRIVERS, null ) == null )
				{
					DriversTypeConfig drivers = InitialDriversSettings.populateDrivers();
					jdbcDriverHolder.addDefaultInitialDrivers( drivers );
					// The default driver config is stored as its string form, so the next start
					// finds DRIVERS set and does not add the defaults again.
					SoapUI.getSettings().setString( JdbcDriversSettings.DRIVERS, drivers.toString() );
				}
			}
		}

		/**
		 * The first call builds the holder and later calls return the same object.
		 */
		public static TestJdbcDriverHolder getJdbcDriverProperties()
		{
			if( jdbcDriverHolder == null )
				initJdbcDriverHolder();
			return jdbcDriverHolder;
		}

		/**
		 * Does nothing until getJdbcDriverProperties has created the holder, so no settings are
		 * written before then.
		 */
		public static void saveJdbcDriverProperties()
		{
			if( jdbcDriverHolder != null )
				jdbcDriverHolder.saveTo( SoapUI.getSettings() );
		}

		/**
		 * Replaces the inherited registry field with the Pro singleton.
		 */
		protected void initSecurityScanRegistry()
		{
			securityScanRegistry = ProSecurityScanRegistry.getInstance();
		}

		@Override
		public void init( String settingsFile )
		{
			// The parent init runs first; the engine guard in initGroovyScriptEngine makes this
			// second call harmless if an earlier hook already created the factory.
			super.init( settingsFile );

			initGroovyScriptEngine();
		}

		@Override
		protected void loadPlugins()
		{
			// Core plugins load first; the PluginManager is then built over the same factory,
			// action and listener registries, and getPluginManager returns null until this point.
			super.loadPlugins();

			pluginManager = new PluginManager( getFactoryRegistry(), getActionRegistry(), getListenerRegistry() );
			pluginManager.loadPlugins();
		}

		public PluginManager getPluginManager()
		{
			return pluginManager;
		}

		/**
		 * The null check means only one factory is ever registered under "Groovy", built with the
		 * courtesyMode of the first core that gets here.
		 */
		private void initGroovyScriptEngine()
		{
			if( groovyEngineFactory == null )
			{
				groovyEngineFactory = new SoapUIProGroovyScriptEngineFactory( courtesyMode );
				SoapUIScriptEngineRegistry.registerScriptEngine( "Groovy", groovyEngineFactory );
			}
		}

		/**
		 * Extensions are parented on the loader that loaded this class.
		 */
		protected ClassLoader getExtensionClassLoaderParent()
		{
			return SoapUIPro.class.getClassLoader();
		}

		/**
		 * Ignores the given parent and uses the Groovy core class loader; the engine is created
		 * first because getSoapUIGroovyClassLoader dereferences groovyEngineFactory.
		 */
		@Override
		protected void initExtensions( ClassLoader parent )
		{
			initGroovyScriptEngine();

			super.initExtensions( getSoapUIGroovyClassLoader() );
		}

		/**
		 * Like initExtensions, this ensures the engine exists and then swaps in the Groovy core
		 * class loader before delegating.
		 */
		@Override
		protected void addExternalActions( String actionsFile, ClassLoader classLoader )
		{
			initGroovyScriptEngine();

			super.addExternalActions( actionsFile, getSoapUIGroovyClassLoader() );
		}

		/**
		 * Returns the given file name unchanged.
		 */
		protected String importSettingsOnStartup( String importOnStartupSettingsFilename )
		{
			return importOnStartupSettingsFilename;
		}

		/**
		 * Drops every known driver and adds the built-in set again, then writes that set to
		 * settings. It needs jdbcDriverHolder to have been created through getJdbcDriverProperties
		 * first.
		 */
		public void reloadDefaultDriversSettings()
		{
			for( String name : jdbcDriverHolder.getDriverNames() )
			{
				jdbcDriverHolder.removeDriver( name );
			}
			DriversTypeConfig drivers = InitialDriversSettings.populateDrivers();
			jdbcDriverHolder.addDefaultInitialDrivers( drivers );
			SoapUI.getSettings().setString( JdbcDriversSettings.DRIVERS, drivers.toString() );
		}

		/**
		 * Fills in each Pro default only when the key is unset, so values saved by the user
		 * survive a restart.
		 */
		protected Settings initSettings( String settingsFile )
		{
			Settings settings = super.initSettings( settingsFile );

			if( !settings.isSet( SoapUIProSettings.DEFAULT_REQUEST_EDITOR ) )
				settings.setString( SoapUIProSettings.DEFAULT_REQUEST_EDITOR, "Form" );

			if( !settings.isSet( SoapUIProSettings.DEFAULT_RESPONSE_EDITOR ) )
				settings.setString( SoapUIProSettings.DEFAULT_RESPONSE_EDITOR, "Outline" );

			// Editor size limits are stored as strings: 400000 for the outline editor and 200000
			// for the form editor.
			if( !settings.isSet( SoapUIProSettings.OUTLINE_EDITOR_LIMIT ) )
				settings.setString( SoapUIProSettings.OUTLINE_EDITOR_LIMIT, "400000" );

			if( !settings.isSet( SoapUIProSettings.FORM_EDITOR_LIMIT ) )
				settings.setString( SoapUIProSettings.FORM_EDITOR_LIMIT, "200000" );

			// The script library path is resolved against the working directory current at
			// startup.
			if( !settings.isSet( "Script Library" ) )
				settings.setString( "Script Library", new File( "scripts" ).getAbsolutePath() );

			// "Tabbed" matches the desktop factory that prepareUI registers under the same name.
			if( !settings.isSet( UISettings.DESKTOP_TYPE ) )
				settings.setString( UISettings.DESKTOP_TYPE, "Tabbed" );

			// notifyChange is false here because applyCodeTemplates would edit the editor's global
			// template manager before the UI is prepared.
			if( !settings.isSet( "CodeTemplates" ) )
				resetCodeTemplates( settings, true, false );

			if( !settings.isSet( JdbcDriversSettings.DRIVERS ) )
			{
				settings.setString( JdbcDriversSettings.DRIVERS, InitialDriversSettings.populateDrivers().toString() );
			}

			return settings;
		}

		/**
		 * includeDefaults=true starts from an empty map; false starts from the stored XML. Either
		 * way the two built-in entries are then put, overwriting entries with the same name, and
		 * the map is saved back as XML.
		 */
		public void resetCodeTemplates( Settings settings, boolean includeDefaults, boolean notifyChange )
		{
			StringToStringMap templates = includeDefaults ? new StringToStringMap() : StringToStringMap
					.fromXml( settings.getString( "CodeTemplates", null ) );

			// In the Java literal, "\\n" is a backslash followed by n, which applyCodeTemplates
			// turns into a real newline; the '|' marks where the caret splits the template.
			templates.put( "grut", "def groovyUtils = new com.eviware.soapui.support.GroovyUtils( context )\\n|" );
			templates.put( "xhre", "def holder = groovyUtils.getXmlHolder( \"|#Response\" )\\n" );

			settings.setString( "CodeTemplates", templates.toXml() );

			// Only when asked are the new templates pushed into the running editors.
			if( notifyChange )
				applyCodeTemplates();
		}

		public void reloadExternalLibraries()
		{
			loadExternalLibraries();
		}

		/**
		 * Adds Pro actions from a classpath XML on top of the core registry; if the resource is
		 * missing, a message goes to stderr and startup continues.
		 */
		protected SoapUIActionRegistry initActionRegistry()
		{
			SoapUIActionRegistry registry = super.initActionRegistry();
			InputStream in = SoapUIPro.class
					.getResourceAsStream( "/com/eviware/soapui/resources/conf/soapui-pro-actions.xml" );
			if( in == null )
			{
				System.err.println( "SoapUIPro: in=null" );
			}
			registry.addConfig( in, SoapUIPro.class.getClassLoader() );
			return registry;
		}

		/**
		 * Runs after the parent so that the Pro registrations add to, or replace, the core
		 * defaults.
		 */
		protected void initCoreComponents()
		{
			super.initCoreComponents();

			PropertyExpander.addDefaultResolver( new ReportTemplateExpansionResolver() );
			// Projects of type "wsdl" are now created by the Pro factory.
			ProjectFactoryRegistry.registrerProjectFactory( "wsdl", new WsdlProjectProFactory() );

			WsdlTestStepRegistry testStepRegistry = WsdlTestStepRegistry.getInstance();
			testStepRegistry.addFactory( new DataSourceStepFactory() );
			testStepRegistry.addFactory( new DataSourceLoopStepFactory() );
			testStepRegistry.addFactory( new DataSinkStepFactory() );
			testStepRegistry.addFactory( new DataGeneratorStepFactory() );
			testStepRegistry.addFactory( new ProJdbcRequestTestStepFactory() );
			testStepRegistry.addFactory( new AssertionTestStepFactory() );

			TestAssertionRegistry testAssertionRegistry = TestAssertionRegistry.getInstance();
			testAssertionRegistry.addAssertion( new ProGroovyScriptAssertion.Factory() );
			testAssertionRegistry.addAssertion( new ProXPathContainsAssertion.Factory() );
			testAssertionRegistry.addAssertion( new JsonPathContentAssertion.Factory() );
			testAssertionRegistry.addAssertion( new JsonPathCountAssertion.Factory() );
			testAssertionRegistry.addAssertion( new JsonPathExistenceAssertion.Factory() );
			testAssertionRegistry.addAssertion( new JsonPathRegExAssertion.Factory() );
			testAssertionRegistry.addAssertion( new MessageContentAssertion.Factory() );
			testAssertionRegistry.addAssertion( new GroupAssertion.Factory() );

			LoadStrategyRegistry.getInstance().addFactory( new GridLoadStrategy.Factory() );
			LoadStrategyRegistry.getInstance().addFactory( new ScriptLoadStrategy.Factory() );
			LoadStrategyRegistry.getInstance().addFactory( new FixedRateLoadStrategy.Factory() );

			// A static switch: inspector panels created after this point use the Pro
			// implementation class.
			JInspectorPanelFactory.inspectorPanelClass = JInspectorPanelImplPro.class;

			// replace OSS dispatchers => use pro dispatchers
			MockOperationDispatchRegistry.putFactory( MockOperationDispatchStyleConfig.XPATH.toString(),
					new ProXPathMockOperationDispatcher.ProFactory() );
			MockOperationDispatchRegistry.putFactory( MockOperationDispatchStyleConfig.QUERY_MATCH.toString(),
					new ProQueryMatchMockOperationDispatcher.ProFactory() );

			// Each listener type gets one event-handler adapter, so project event handlers take
			// part in requests, runs, mocks, monitoring and security tests.
			EventHandlersManager.registerEventHandler( RequestFilter.class, new EventHandlersRequestFilter() );

			EventHandlersManager.registerEventHandler( TestSuiteRunListener.class, new EventHandlersTestSuiteRunListener() );

			EventHandlersManager.registerEventHandler( LoadTestRunListener.class, new EventHandlersLoadTestRunListener() );

			EventHandlersManager.registerEventHandler( ProjectRunListener.class, new EventHandlersProjectRunListener() );

			EventHandlersManager.registerEventHandler( MockRunListener.class, new EventHandlersMockRunListener() );

			EventHandlersManager.registerEventHandler( SubmitListener.class, new EventHandlersSubmitListener() );

			EventHandlersManager.registerEventHandler( TestRunListener.class, new EventHandlersTestRunListener() );

			EventHandlersManager.registerEventHandler( MonitorListener.class, new EventHandlersMonitorListener() );

			EventHandlersManager.registerEventHandler( SecurityTestRunListener.class,
					new EventHandlersSecurityTestRunListener() );

			// Two import methods and two discovery methods are registered under their factory
			// interfaces.
			getFactoryRegistry().addFactory( ImportMethodFactory.class, new WsdlImportMethodFactory() );
			getFactoryRegistry().addFactory( ImportMethodFactory.class, new WadlImportMethodFactory() );

			getFactoryRegistry().addFactory( DiscoveryMethodFactory.class, new InternalBrowserDiscoveryFactory() );
			getFactoryRegistry().addFactory( DiscoveryMethodFactory.class, new SoapUIProxyDiscoveryFactory() );

			try
			{
				// In the HTTP transport, the endpoint strategy filter is replaced by the
				// environment filter.
				HttpClientRequestTransport httpRequestTransport = ( HttpClientRequestTransport )RequestTransportRegistry
						.getTransport( "http" );
				httpRequestTransport.replaceRequestFilter( EndpointStrategyRequestFilter.class,
						new EnvironmentRequestFilter() );
			}
			catch( RequestTransportRegistry.MissingTransportException e )
			{
				// A missing HTTP transport is only logged, so startup continues without the filter
				// swap.
				SoapUI.logError( e );
			}

		}

		@Override
		public void prepareUI()
		{
			super.prepareUI();

			// Registered here so the "Tabbed" default set in initSettings has a matching desktop
			// factory.
			DesktopRegistry.getInstance().addDesktop( "Tabbed", new TabbedSoapUIDesktopFactory() );

			applyCodeTemplates();
		}

		/**
		 * Rebuilds the editor's global template set from the "CodeTemplates" setting; all existing
		 * templates are removed first, so the result reflects only the settings.
		 */
		private void applyCodeTemplates()
		{
			// update code templates (for SyntaxEditors)
			RSyntaxTextArea.setTemplatesEnabled( true );

			CodeTemplateManager ctm = RSyntaxTextArea.getCodeTemplateManager();

			for( CodeTemplate codeTemplate : ctm.getTemplates() )
				ctm.removeTemplate( codeTemplate );

			StringToStringMap templates = StringToStringMap.fromXml( getSettings().getString( "CodeTemplates", null ) );
			for( String name : templates.keySet() )
			{
				String content = templates.get( name );
				// The regex "\\\\n" matches a literal backslash followed by n; each match becomes
				// a newline.
				content = content.replaceAll( "\\\\n", "\n" );
				// The first '|' splits a template into the text before and after the caret. For
				// "grut", the text before is the whole line plus a newline and the text after is
				// empty; with no '|', everything goes before the caret and nothing after.
				int ix = content.indexOf( '|' );
				if( ix == -1 )
					ctm.addTemplate( new StaticCodeTemplate( name, content, "" ) );
				else
					ctm.addTemplate( new StaticCodeTemplate( name, content.substring( 0, ix ), content
							.substring( ix + 1 ) ) );
			}
		}

		@Override
		public void afterStartup( Workspace workspace )
		{
			// In courtesy mode, startup stops after the parent's work, so none of the Pro dialogs,
			// editor views, inspectors, panel builders, preferences or the initial import are
			// installed.
			super.afterStartup( workspace );

			if( courtesyMode )
				return;

			UISupport.setDialogs( new ProSwingDialogs( UISupport.getMainFrame() ) );

			// setFactory replaces the views registered as "Source" and "HTTP Content", while
			// addFactory adds the outline, overview and form views.
			EditorViewFactoryRegistry.getInstance().setFactory( "Source", new ProXmlSourceEditorFactory() );
			EditorViewFactoryRegistry.getInstance().setFactory( "HTTP Content", new ProRestRequestContentViewFactory() );
			EditorViewFactoryRegistry.getInstance().addFactory( new XmlOutlineEditorFactory() );
			EditorViewFactoryRegistry.getInstance().addFactory( new XmlOverviewEditorFactory() );
			EditorViewFactoryRegistry.getInstance().addFactory( new FormEditorViewFactory() );

			// The inspector factories are added to the shared registry in this order.
			InspectorRegistry inspectorRegistry = InspectorRegistry.getInstance();
			inspectorRegistry.addFactory( new ScriptInspectorFactory() );
			inspectorRegistry.addFactory( new HttpHeadersInspectorFactory() );
			inspectorRegistry.addFactory( new ProAttachmentsInspectorFactory() );
			inspectorRegistry.addFactory( new SchemaInspectorFactory() );
			inspectorRegistry.addFactory( new TableInspectorFactory() );
			inspectorRegistry.addFactory( new XmlSourceInspectorFactory() );
			inspectorRegistry.addFactory( new XmlSchemaDocInspectorFactory() );
			inspectorRegistry.addFactory( new SSLInspectorFactory() );
			inspectorRegistry.addFactory( new CoverageInspectorFactory() );

			// Each model class is mapped to its Pro panel builder, so editors opened afterwards
			// use the Pro panels.
			PanelBuilderRegistry.register( WsdlRequest.class, new ProWsdlRequestPanelBuilder() );
			PanelBuilderRegistry.register( RestRequest.class, new ProRestRequestPanelBuilder() );
			PanelBuilderRegistry.register( WsdlTestRequestStep.class, new ProWsdlTestRequestStepPanelBuilder() );
			PanelBuilderRegistry.register( RestTestRequestStep.class, new ProRestTestRequestStepPanelBuilder() );
			PanelBuilderRegistry.register( HttpTestRequestStep.class, new ProHttpTestRequestStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlDataSourceTestStep.class, new DataSourceStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlDataSourceLoopTestStep.class, new DataSourceLoopStepPanelBuilder() );
			PanelBuilderRegistry.register( PropertyTransfersTestStep.class, new ProPropertyTransfersTestStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlMockService.class, new ProWsdlMockServicePanelBuilder() );
			PanelBuilderRegistry.register( WsdlMockOperation.class, new ProWsdlMockOperationPanelBuilder() );
			PanelBuilderRegistry.register( WsdlRunTestCaseTestStep.class, new ProWsdlRunTestCasePanelBuilder() );
			PanelBuilderRegistry.register( ManualTestStep.class, new ProManualTestStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlGotoTestStep.class, new ProGotoStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlGroovyScriptTestStep.class, new ProGroovyScriptStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlPropertiesTestStep.class, new ProPropertiesStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlTestCasePro.class, new ProWsdlTestCasePanelBuilder() );
			PanelBuilderRegistry.register( WsdlTestSuitePro.class, new ProWsdlTestSuitePanelBuilder() );
			PanelBuilderRegistry.register( WsdlLoadTestPro.class, new ProWsdlLoadTestPanelBuilder() );
			PanelBuilderRegistry.register( WsdlProjectPro.class, new ProWsdlProjectPanelBuilder() );
			PanelBuilderRegistry.register( WsdlDataSinkTestStep.class, new DataSinkStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlDataGeneratorTestStep.class, new DataGeneratorStepPanelBuilder() );
			PanelBuilderRegistry.register( WsdlMockResponseTestStep.class, new ProMockResponseStepPanelBuilder() );
			PanelBuilderRegistry.register( RestResource.class, new ProRestResourcePanelBuilder() );
			PanelBuilderRegistry.register( ProJdbcRequestTestStep.class, new ProJdbcRequestTestStepPanelBuilder() );
			PanelBuilderRegistry.register( ProSecurityTest.class, new ProSecurityTestDektopPanelBuilder() );
			PanelBuilderRegistry.register( AssertionTestStep.class, new AssertionTestStepPanelBuilder() );

			// preferences
			SoapUIPreferencesAction.getInstance().addPrefs( new AnnotatedSettingsPrefs( SoapUIProSettings.class, "SoapUI Pro" ) );
			SoapUIPreferencesAction.getInstance().addPrefs(
					new AnnotatedSettingsPrefs( CoverageSettings.class, "Coverage Settings" ) );
			// Pages for code templates and JDBC drivers are added beside the annotated settings
			// pages.
			SoapUIPreferencesAction.getInstance().addPrefs( new CodeTemplatesPrefs() );
			SoapUIPreferencesAction.getInstance().addPrefs( new JdbcDriversPrefs() );
			SoapUIPreferencesAction.getInstance().addPrefs(
					new AnnotatedSettingsPrefs( DebugContextFilterSettings.class, "Debug Context Filter" ) );

			// initialImport is inherited from the core; when it is set, the Pro import action runs
			// once with a null event.
			if( initialImport )
				new ImportProSettingsAction().actionPerformed( null );
		}

		/**
		 * initExtensions ignores the loader passed here and uses the Groovy core class loader.
		 */
		public void reloadExtensions()
		{
			initExtensions( getExtensionClassLoader() );
		}
	}

	/**
	 * Returns null and changes nothing when no main frame exists. Without license data the plain
	 * title is used; otherwise a suffix is appended, with expiry checked before the type, so an
	 * expired trial shows "Expired License".
	 */
	public static Frame updateFrameTitle()
	{
		Frame mainFrame = UISupport.getMainFrame();
		if( mainFrame != null )
		{
			if( getLicenseData() == null )
			{
				mainFrame.setTitle( SOAPUI_PRO_TITLE );
			}
			else
			{
				StringBuilder title = new StringBuilder( SOAPUI_PRO_TITLE );
				LicenseHandling.LicenseData data = LicenseHandling.getExistingLicenseData();

				if( data != null )
				{
					if( data.isExpired() )
					{
						// For an expired license the title becomes the base title followed by "
						// (Expired License, " and the license summary.
						title.append( " (Expired License, " ).append( LicenseHandling.getLicenseSummary() );
					}
					else if( data.getType() == LicenseType.TRIAL )
					{
						title.append( " (Trial License, " ).append( LicenseHandling.getLicenseSummary() );
					}
					else
					{
						title.append( " (Licensed to " ).append( LicenseHandling.getLicenseSummary() );
					}
				}

				mainFrame.setTitle( title.toString() );
			}
		}
		return mainFrame;
	}

	/**
	 * Delegates to LicenseHandling; this is the value every license check in this class reads.
	 */
	public static LicenseHandling.LicenseData getLicenseData()
	{
		return LicenseHandling.getExistingLicenseData();
	}

	/**
	 * Casts the running core; a core that is not a SoapUIProCore causes a ClassCastException.
	 */
	public static SoapUIProCore getSoapUIProCore()
	{
		return ( SoapUIProCore )SoapUI.getSoapUICore();
	}

	/**
	 * For plugin usage - adds the Action as a toolbar action
	 */

	public static void addToolbarAction( Action action )
	{
		// If the toolbar already exists, the button goes straight in at the running index;
		// otherwise the action waits in pendingToolbarActions until the runner flushes the queue.
		JXToolBar toolbar = SoapUI.getToolBar();
		if( toolbar != null )
		{
			toolbar.add( createToolbarButton( action ), toolbarActionIndex );
			toolbarActionIndex++;
		}
		else
		{
			pendingToolbarActions.add( action );
		}
	}

	/**
	 * Matches only buttons whose action is a PluginToolbarAction wrapping this exact instance
	 * (compared by identity); it removes the first match and stops. Nothing happens before the
	 * toolbar exists.
	 */
	public static void removeToolbarAction( SoapUIAction<?> action )
	{
		JXToolBar toolbar = SoapUI.getToolBar();
		if( toolbar == null )
			return;

		for( Component component : toolbar.getComponents() )
		{
			if( component instanceof JButton )
			{
				Action buttonAction = (( JButton )component).getAction();
				if( buttonAction instanceof PluginToolbarAction )
				{
					if( (( PluginToolbarAction )buttonAction).getAction() == action )
					{
						toolbar.remove( toolbar.getComponentIndex( component ) );
						toolbar.revalidate();
						toolbar.repaint();
						break;
					}
				}
			}
		}
	}

	/**
	 * The buttons show only the action's icon, without a border.
	 */
	private static JButton createToolbarButton( Action action )
	{
		JButton button = new JButton( action );
		button.setBorderPainted( false );
		button.setHideActionText( true );
		return button;
	}

	/**
	 * Adds the "report log" tab once, when a log monitor exists; the "reporting.log" logger is
	 * returned either way.
	 */
	public static Logger getReportLog()
	{
		Log4JMonitor monitor = SoapUI.getLogMonitor();

		if( monitor != null && !monitor.hasLogArea( "reporting.log" ) )
		{
			monitor.addLogArea( "report log", "reporting.log", false );
		}

		return Logger.getLogger( "reporting.log" );
	}

	/**
	 * A new panel is built when none exists or the last one was closed. If building fails, the
	 * error is logged and nothing is shown; otherwise the panel is shown and navigated to the
	 * current starter URLs each time.
	 */
	public static void showStarterPage()
	{
		if( starterPage == null || starterPage.isClosed() )
		{
			try
			{
				starterPage = new StarterPageDesktopPanelPro( "SoapUI Starter Page", "Info on SoapUI", null );
			}
			catch( Exception e )
			{
				SoapUI.logError( e, "An error occurred while showing the starter page." );
				return;
			}
		}

		UISupport.showDesktopPanel( starterPage );
		starterPage.navigate( SoapUI.STARTER_PAGE_URL, SoapUI.STARTER_PAGE_ERROR_URL, true );
	}

	/**
	 * Runs on the event dispatch thread after main; any exception during startup prints a stack
	 * trace and ends the process with status 1.
	 */
	private static class SoapUIProRunner implements Runnable
	{
		private final String[] args;

		public SoapUIProRunner( String[] args )
		{
			this.args = args;
		}

		public void run()
		{
			try
			{
				// Starts the UI with a non-courtesy core and the default settings file.
				SoapUI.startSoapUI( args, SOAPUI_PRO_TITLE, new SoapUIProCore( false, null ) );

				AnalyticsManager manager = Analytics.getAnalyticsManager();
				manager.setExecutorService( SoapUI.getThreadPool() );

				// This analytics provider is registered regardless of the opt-out choice below.
				manager.registerAnalyticsProviderFactory( new KeenIOProviderFactory() );

				// true is the default passed to getBoolean, so an unset DISABLE_ANALYTICS setting
				// is treated as opted out and leads into the version check.
				boolean disableAnalytics = true;
				boolean actualDisableAnalytics = false;
				Settings settings = SoapUI.getSoapUICore().getSettings();
				if( settings.getBoolean( UISettings.DISABLE_ANALYTICS, disableAnalytics ) )
				{
					String optOutVersion = settings.getString( UISettings.ANALYTICS_OPT_OUT_VERSION, "0.0" );

					Version savedVersion = new Version( optOutVersion );
					Version currentVersion = new Version( SoapUI.SOAPUI_VERSION );
					// The question is asked when the stored opt-out major version differs from the
					// current one. With the "0.0" default, it is asked on first start unless the
					// current major is 0.
					if( !savedVersion.getMajorVersion().equals( currentVersion.getMajorVersion() ) )
					{
						int result = JOptionPane
								.showConfirmDialog( null, "Do you want to help us improve SoapUI by sending anonymous usage statistics?",
										"Usage statistics", JOptionPane.YES_NO_OPTION );

						// Only an explicit No disables analytics; closing the dialog returns
						// CLOSED_OPTION, which enables it.
						disableAnalytics = result == JOptionPane.NO_OPTION;
						settings.setBoolean( UISettings.DISABLE_ANALYTICS, disableAnalytics );
					}

					if( disableAnalytics )
					{
						// Recording the current major version suppresses the question until the
						// major version changes.
						settings.setString( UISettings.ANALYTICS_OPT_OUT_VERSION, currentVersion.getMajorVersion() );
					}

					actualDisableAnalytics = disableAnalytics;
				}

				// actualDisableAnalytics stays false when the setting was already false, so Google
				// Analytics is registered. The log tab provider is also added when the system
				// property "soapui.analytics.logtab" equals "true".
				if( !actualDisableAnalytics )
				{
					manager.registerAnalyticsProviderFactory( new GoogleAnalyticsProviderFactory() );

					if( System.getProperty( "soapui.analytics.logtab", "false" ).equals( "true" ) )
					{
						manager.registerAnalyticsProviderFactory( new LogTabAnalyticsProvider.LogTabAnalyticsProviderFactory() );
					}

				}
				Analytics.trackSessionStart();

				LicenseHandling.checkLicenseOnStartup();

				boolean isProLicense = false;
				String licenseType = "NONE";
				String licenseExpirationTime = "NONE";
				// The license counts as Pro if validation returns VALID, or failing that, if the
				// protection license file exists, has not expired and passes checkLicense.
				LicenseValidationStatus licenseStatus = LicenseHandling.validateLicense( true );
				if( licenseStatus == LicenseValidationStatus.VALID )
					isProLicense = true;
				else
				{
					File protLicense = new File( LicenseHandling.getProtectionLicensePath() );
					if( protLicense.exists() )
					{
						if( !ProtectionLicense.checkLicenseExpired() )
						{
							if( ProtectionLicense.checkLicense() )
								isProLicense = true;
						}
					}
				}

				if( isProLicense )
				{
					// The type and the expiration time in epoch milliseconds are read only for a
					// Pro license; otherwise both stay "NONE".
					licenseType = String.valueOf( getLicenseData().getType() );
					licenseExpirationTime = String.valueOf( getLicenseData().getExpirationDate().getTime() );
				}

				SoapUI.STARTER_PAGE_URL = "http://product.example/Appindex/integrated-starter-page/starter-page-pro.html?version="
						+ HttpUtils.urlEncodeWithUtf8( proVersion );

				// The type is matched without regard to case. Professional and trial licenses add
				// both type and expiry to the query; anything else, including "NONE", adds the
				// courtesy marker.
				if( licenseType.equalsIgnoreCase( "professional" ) || licenseType.equalsIgnoreCase( "trial" ) )
				{
					SoapUI.STARTER_PAGE_URL += "&license=" + licenseType + "&expires=" + licenseExpirationTime;
				}
				else
				{
					SoapUI.STARTER_PAGE_URL += "&license=" + "COURTESY";
				}

				// The fallback page is a local file under the "soapui.home" property, or under the
				// working directory if it is unset.
				SoapUI.STARTER_PAGE_ERROR_URL = "file://" + System.getProperty( "soapui.home", "." ) + "/starter-page-pro.html";
				if( SoapUI.getSettings().getBoolean( UISettings.SHOW_STARTUP_PAGE ) && !SoapUI.isBrowserDisabled() )
				{
					// Queued so that the starter page opens after this runner has finished
					// changing the menus and toolbar.
					SwingUtilities.invokeLater( new Runnable()
					{
						@Override
						public void run()
						{
							showStarterPage();
						}
					} );
				}

				updateFrameTitle();

				// customize default menu!
				JMenuBar menuBar = SoapUI.getMenuBar();
				// The File menu is assumed to be the first menu.
				JMenu fileMenu = menuBar.getMenu( 0 );
				pluginManagerAction = new PluginManagerAction();
				// Inserting items shifts later indexes, so the loop moves on to the separator and
				// then to the new item. The loop ends at "Import Preferences", so the plugin
				// manager is added only if "Close All Open Projects" comes before it.
				for( int c = 0; c < fileMenu.getMenuComponentCount(); c++ )
				{
					Component comp = fileMenu.getMenuComponent( c );
					if( comp instanceof JMenuItem )
					{
						String text = (( JMenuItem )comp).getText();
						if( text.equals( "Import Preferences" ) )
						{
							// The Pro import action takes the same position as the removed item.
							fileMenu.remove( c );
							fileMenu.insert( new ImportProSettingsAction(), c );
							break;
						}
						else if( text.equals( "Close All Open Projects" ) )
						{
							fileMenu.insertSeparator( c + 1 );
							fileMenu.insert( pluginManagerAction, c + 2 );
						}
					}
				}

				licenseMenu = menuBar.getMenu( 3 );

				// The first item is replaced by the Pro starter page action, and item 8 by the Pro
				// update check.
				licenseMenu.remove( 0 );
				licenseMenu.insert( new ShowStarterPageActionPro(), 0 );

				licenseMenu.remove( 8 ); // check-for-updates
				licenseMenu.insert( new VersionUpdateActionPro(), 8 );

				// Each insert at 11 pushes earlier inserts down, so items run from 11 in this
				// order: Update License, then Deactivate or Export if present, then Show License
				// Details, then Buy. refreshLicenseMenu runs while Show License Details sits at
				// 11, so it removes nothing before inserting.
				licenseMenu.insert( LicenseHandling.createBuyLicenseAction(), 11 );
				licenseMenu.insert( new ShowLicenseAction(), 11 );
				refreshLicenseMenu();
				licenseMenu.insert( new UpdateLicenseAction(), 11 );

				// After the item at 10 is removed, Update License sits at 10 and Deactivate or
				// Export (when present) at 11, which is the slot refreshLicenseMenu later checks
				// and replaces.
				licenseMenu.remove( 10 );
				// The last item is dropped, and About and EULA are appended at the end.
				licenseMenu.remove( licenseMenu.getItemCount() - 1 );
				licenseMenu.add( new AboutAction() );
				licenseMenu.add( new ShowLicenseTextAction() );

				// The license menu is detached here and re-added after the new Try menu, so it
				// ends up last in the menu bar.
				menuBar.remove( licenseMenu );

				// Each of the three entries opens a fixed web page, with mnemonics C, A and W; the
				// menu's own mnemonic is R.
				JMenu tryMenu = new JMenu( "Try" );
				tryMenu.setMnemonic( KeyEvent.VK_R );
				tryMenu
						.add( new OpenUrlAction( "Code Review",
								"http://vendor.example/code-review?ga_source=SOAP&ga_campaign=review" ) )
						.setMnemonic( KeyEvent.VK_C );
				tryMenu.add(
						new OpenUrlAction( "Agile Testing", "http://vendor.example/agile-testing?ga_source=SOAP&ga_campaign=agile" ) )
						.setMnemonic( KeyEvent.VK_A );
				tryMenu.add( new OpenUrlAction( "Web Monitoring",
						"http://vendor.example/web-monitoring?ga_source=SOAP&ga_campaign=MONITORING" ) ).setMnemonic(
								KeyEvent.VK_W );
				menuBar.add( tryMenu );
				menuBar.add( licenseMenu );

				// customize default toolbar
				JXToolBar toolbar = SoapUI.getToolBar();
				try
				{
					// Assumes the first toolbar button holds the new-project delegate; any failure
					// in this cast or the tooltip change is only logged as a warning.
					JButton button = ( JButton )toolbar.getComponentAtIndex( 0 );
					SoapUI.NewWsdlProjectActionDelegate action = ( SoapUI.NewWsdlProjectActionDelegate )button.getAction();
					action.setShortDescription( "Creates a new project" );
				}
				catch( Exception e )
				{
					SoapUI.log.warn( "Couldn't change New project button tooltip", e );
				}

				// Removing at 6 twice drops the two buttons first at positions 6 and 7; the plugin
				// manager button then goes in at 8.
				toolbar.remove( 6 );
				toolbar.remove( 6 );
				toolbar.add( createToolbarButton( pluginManagerAction ), 8 );

				// Queued plugin buttons go in from index 9 onward, in the order they were queued.
				toolbarActionIndex = INITIAL_LAST_TOOLBAR_BUTTON_INDEX;
				for( Action action : pendingToolbarActions )
				{
					toolbar.add( createToolbarButton( action ), toolbarActionIndex );
					toolbarActionIndex++;
				}

				toolbar.revalidate();

				if( SoapUI.isAutoUpdateVersion() )
				{
					// The update check runs on its own thread, not on the event dispatch thread.
					new Thread( new Runnable()
					{
						public void run()
						{
							new SoapUIProVersionUpdate().checkForNewVersion( false );
						}
					} ).start();
				}

				CajoServer.getInstance().start();
				// The first getInstance call starts the 5-second license expiry polling.
				LicenseTimer.getInstance();
				LicenseHandling.initialCheck = false;
				InterceptingURLStreamHandlerFactory.registerInterceptingURLStreamHandlerFactory();

				SoapUI.addStandardPreferencesShortcutOnMac();

			}
			catch( Exception e )
			{
				e.printStackTrace();
				System.exit( 1 );
			}

		}
	}

	/**
	 * Relies on the runner's layout: if item 11 is an earlier Deactivate or Export entry, it is
	 * removed. A Deactivate entry is then added when the protection license is checked, otherwise
	 * an Export entry when license data exists, and nothing when neither holds.
	 */
	private static void refreshLicenseMenu()
	{
		String text = ( String )licenseMenu.getItem( 11 ).getAction().getValue( AbstractAction.NAME );
		if( "Deactivate License".equals( text ) || "Export License".equals( text ) )
			licenseMenu.remove( 11 );

		if( ProtectionLicense.isLicenseChecked() )
			licenseMenu.insert( new DeactivateLicenseAction(), 11 );
		else if( getLicenseData() != null )
			licenseMenu.insert( new ExportLicenseAction(), 11 );
	}

	/**
	 * Builds an HTML about box from the splash image and build properties.
	 */
	private static class AboutAction extends AbstractAction
	{
		public AboutAction()
		{
			super( "About SoapUI Pro" );
			putValue( Action.SHORT_DESCRIPTION, "Shows information on SoapUI Pro" );
		}

		public void actionPerformed( ActionEvent e )
		{
			URI logo = null;

			try
			{
				// If the URI conversion fails, the error is logged and logo stays null, so the
				// image source in the message is the text "null".
				logo = UISupport.findSplash( "soapui-pro-splash.png" ).toURI();
			}
			catch( URISyntaxException e1 )
			{
				SoapUI.logError( e1 );
			}

			Properties properties = new Properties();
			// A missing resource gives a null stream; load then throws, the catch block logs it,
			// and "build.date" shows as null.
			try( InputStream in = SoapUIPro.class.getResourceAsStream( "/buildinfo.properties" ) )
			{
				properties.load( in );
			}
			catch( Exception e1 )
			{
				SoapUI.logError( e1 );
			}

			String message = "<html><body><p align=center><font face=" + "\"Verdana, Arial, Helvetica" + "\">"
					+ "<strong> <img src=" + "\"" + logo + "\">" + "<br>" + SOAPUI_PRO_TITLE + "<br>" + "Copyright (C) "
					+ "2007-2014 vendor.example<br>" + "<a href=" + "\"" + "http://www.product.example" + "\"" + ">"
					+ "http://www.product.example" + "</a> | " + "<a href=" + "\"" + "http://vendor.example" + "\"" + ">"
					+ "http://vendor.example" + "</a><br>" + "Build Date: " + properties.getProperty( "build.date" )
					+ "</strong></font></p></body></html>";

			// Shown in a fixed 646 by 480 dialog.
			UISupport.showExtendedInfo( "About SoapUI", null, message, new Dimension( 646, 480 ) );

		}
	}

	/**
	 * Menu entry that calls showStarterPage, which reuses the open starter page panel if it has
	 * not been closed.
	 */
	private static class ShowStarterPageActionPro extends AbstractAction
	{
		public ShowStarterPageActionPro()
		{
			super( "Starter Page" );
			putValue( Action.SHORT_DESCRIPTION, "Shows the starter page" );
		}

		public void actionPerformed( ActionEvent e )
		{
			showStarterPage();
		}
	}

	/**
	 * Shows the protection support's about dialog when the protection license is checked, and the
	 * regular license details otherwise.
	 */
	public static class ShowLicenseAction extends AbstractAction
	{
		public ShowLicenseAction()
		{
			super( "Show License Details" );
			putValue( Action.SHORT_DESCRIPTION, "Shows the installed license" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( ProtectionLicense.isLicenseChecked() )
				ProtectionLicense.getSoapuiProtectionSupport().showAboutDialog();
			else
				LicenseHandling.showLicenseInfo( "License Details" );
		}
	}

	/**
	 * Shows the EULA text from LicenseHandling in a 600 by 500 dialog; a read failure is shown as
	 * an error message.
	 */
	private static class ShowLicenseTextAction extends AbstractAction
	{
		public ShowLicenseTextAction()
		{
			super( "Show EULA" );
			putValue( Action.SHORT_DESCRIPTION, "Shows the SoapUI Pro End User License Agreement" );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				String licenseText = LicenseHandling.getLicenseText();
				UISupport.showExtendedInfo( "SoapUI Pro EULA", "The SoapUI Pro End User License Agreement", licenseText, new Dimension(
						600, 500 ) );
			}
			catch( IOException e1 )
			{
				UISupport.showErrorMessage( e1 );
			}
		}
	}

	public static class UpdateLicenseAction extends AbstractAction
	{
		public UpdateLicenseAction()
		{
			super( "Update License" );
			putValue( Action.SHORT_DESCRIPTION, "Updates the installed license" );
		}

		/**
		 * The current license data is kept first so that a failed install can be rolled back with
		 * restoreLicense.
		 */
		public void actionPerformed( ActionEvent e )
		{
			// try to load license
			LicenseHandling.LicenseData currentLicense = getLicenseData();
			File licenseFile = new File( LicenseHandling.getLicensePath() );
			if( !LicenseHandling.installLicense( licenseFile ) )
			{
				LicenseHandling.restoreLicense( currentLicense );
			}
			else
			{
				// After a successful install, the title, initial-check flag and license menu are
				// refreshed, and the new license type is sent to analytics.
				updateFrameTitle();
				LicenseHandling.initialCheck = false;
				LicenseHandling.showLicenseInfo( "License updated successfully!" );
				refreshLicenseMenu();
				Analytics.trackAction( SoapUIActions.INSTALL_LICENSE.getActionName(), new String[] { "LicenseType",
						getLicenseData().getType().name() } );
			}
		}
	}

	/**
	 * Copies the installed license file to a location the user picks, with "soapui.lic" as the
	 * suggested name.
	 */
	public static class ExportLicenseAction extends AbstractAction
	{
		public ExportLicenseAction()
		{
			super( "Export License" );
			putValue( Action.SHORT_DESCRIPTION, "Exports the installed license" );
		}

		public void actionPerformed( ActionEvent e )
		{
			File source = new File( LicenseHandling.getLicensePath() );
			File targetFile = UISupport.getFileDialogs().saveAs( this, "Export license", null, null, new File( "soapui.lic" ) );
			// A cancelled save dialog returns null, so nothing is copied.
			if( targetFile == null )
				return;

			try
			{
				Tools.copyFile( source, targetFile, true );
			}
			catch( Exception e1 )
			{
				SoapUI.logError( e1 );
			}
		}
	}

	public static class DeactivateLicenseAction extends AbstractAction
	{
		public DeactivateLicenseAction()
		{
			super( "Deactivate License" );
			putValue( Action.SHORT_DESCRIPTION, "Deactivate license so it can be used on another machine" );
		}

		/**
		 * Worked out on each call: enabled only when license data exists and its type is
		 * PROFESSIONAL.
		 */
		@Override
		public boolean isEnabled()
		{
			LicenseHandling.LicenseData data = LicenseHandling.getExistingLicenseData();
			return data != null && data.getType() == LicenseType.PROFESSIONAL;
		}

		public void actionPerformed( ActionEvent e )
		{
			// Deactivation is offered only for a checked protection license; any other license
			// gets an info message instead.
			if( ProtectionLicense.isLicenseChecked() )
			{
				boolean okButton = UISupport
						.confirm(
								"Are you sure you want to deactivate your license? This will automatically save all your projects and then exit SoapUI Pro.",
								"License deactivation" );
				if( !okButton )
					return;

				// Silently save the current workspace
				SoapUI.getWorkspace().save( false );

				BackupLicense backupLicense = null;
				try
				{
					// If the license backup cannot be created, the error is logged and the revert
					// below is skipped.
					backupLicense = new BackupLicense();
				}
				catch( IOException e1 )
				{
					SoapUI.logError( e1 );
				}

				int status = 0;
				LicenseHandling.ProxyBackup backup = new LicenseHandling.ProxyBackup();
				// The proxy backup is restored in finally, so it comes back even if the
				// deactivation call throws.
				try
				{
					backup.backup();
					status = ProtectionLicense.getSoapuiProtectionSupport().deactivateLicense( UISupport.getMainFrame() );
				}
				finally
				{
					backup.restore();
				}

				// Status 1 means the user cancelled: the backup is reverted and the license
				// re-checked. Any other non-zero status invalidates the license, refreshes the
				// menu and exits with status 9, so tracking below runs only for 0 and 1.
				if( status == 1 )
				{
					if( backupLicense != null )
						backupLicense.revert();
					ProtectionLicense.checkLicense();
					UISupport.showErrorMessage( "You have canceled the deactivation process. License is still active!" );
				}
				else if( status != 0 )
				{
					ProtectionLicense.invalidateLicense();
					refreshLicenseMenu();

					System.exit( 9 );
				}

				Analytics.trackAction( SoapUIActions.DEACTIVATE_LICENSE.getActionName() );
			}
			else
			{
				UISupport.showInfoMessage( "Deactivation is not allowed for this type of license!" );
			}
		}
	}

	/**
	 * Shown from a license dialog: it displays retrieval steps and then hides that dialog.
	 */
	static class NoProLicenseAction extends AbstractAction
	{
		private XFormDialog dialog;

		public NoProLicenseAction()
		{
			super( "No license" );
			putValue( Action.SHORT_DESCRIPTION, "No license" );
		}

		/**
		 * Must be called before actionPerformed, which calls setVisible on this dialog.
		 */
		public void setDialog( XFormDialog xFormDialog )
		{
			dialog = xFormDialog;
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// The steps are joined with newlines into a single info message.
			StringBuilder builder = new StringBuilder();
			builder.append( "You need to retrieve your original license and we'll gladly help you. Please do the following:" );
			builder.append( "\n1) Find the e-mail from the original purchase" );
			builder.append( "\n2) Collect the following info; Date, Company, e-mail address" );
			builder.append( "\n3) Send a mail to support@helpdesk.example with the details." );
			builder
					.append( "\n4) If you can't find the specific info, please provide as much as possible. "
							+ "The more you provide the easier it is for us to help you." );
			UISupport.showInfoMessage( builder.toString() );
			// The owning form dialog is hidden once the message has been closed.
			dialog.setVisible( false );
		}
	}

}
