/*
 * Starts the Pro desktop application, decides which license it runs under, and extends the base
 * core with Pro registries, editors, menus and license actions. main loads the public key, prefers
 * a protection key file over a signed license file, builds the starter-page address from the
 * license type, and then hands startup to a runner. The static licenseData field is the shared
 * state: installLicense, validateLicense, the update action and the expiry timer replace or clear
 * it, and the title bar, toolbar and info dialogs read it. initLicenseReader must run before any
 * signed license is loaded, because LicenseManager verifies against the key it installs.
 */
package com.eviware.soapui;

import com.eviware.soapui.actions.AnnotatedSettingsPrefs;
import com.eviware.soapui.actions.CodeTemplatesPrefs;
import com.eviware.soapui.actions.ImportProSettingsAction;
import com.eviware.soapui.actions.JdbcDriversPrefs;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.actions.VersionUpdateActionPro;
import com.eviware.soapui.actions.plugin.PluginManagerAction;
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
import com.eviware.soapui.impl.coverage.CoverageSettings;
import com.eviware.soapui.impl.coverage.inspector.CoverageInspectorFactory;
import com.eviware.soapui.impl.protection.ProtectionLicense;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.panels.request.ProRestRequestPanelBuilder;
import com.eviware.soapui.impl.rest.panels.request.views.content.ProRestRequestContentViewFactory;
import com.eviware.soapui.impl.rest.panels.resource.ProRestResourcePanelBuilder;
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
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.MessageContentAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.ProGroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.ProXPathContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.AssertionTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.CreateAndWaitForRemoveFileTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataGeneratorStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSinkStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceLoopStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.ProJdbcRequestTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.SendMailTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.integration.impl.CajoServer;
import com.eviware.soapui.lic.InvalidLicenseException;
import com.eviware.soapui.lic.InvalidLicenseRenewalException;
import com.eviware.soapui.lic.LicenseException;
import com.eviware.soapui.lic.LicenseExpiredException;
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
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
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
import com.eviware.soapui.support.editor.inspectors.wsdl.WsdlInspectorFactory;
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
import com.eviware.soapui.ui.TabbedSoapUIDesktopFactory;
import com.eviware.soapui.ui.desktop.DesktopRegistry;
import com.eviware.soapui.ui.support.dialogs.ExitOrNewSettings;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.ADialogBuilder;
import com.jniwrapper.PlatformContext;
import com.smardec.license4j.License;
import com.smardec.license4j.LicenseManager;
import com.welvitro.actions.LoadUIPrefs;
import com.welvitro.actions.RestSettings;
import com.welvitro.ready.ui.actions.toolbar.EventsAction;
import com.welvitro.ready.ui.actions.toolbar.ReportingAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.CodeTemplateManager;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

/**
 * Entry point of soapUI Pro; also handles license installation and validation
 */

public class SoapUIPro
{
	/**
	 * Used as the frame title, as the prefix that updateFrameTitle extends with license details,
	 * and in the about dialog.
	 */
	public static final String SOAPUI_PRO_TITLE = "soapUI Pro 4.5.0";

	/**
	 * Null while no signed license is accepted, and also for the whole time installLicense's
	 * dialog loop runs; a null value gives the bare title and the courtesy text in
	 * showLicenseInfo. The LicenseTimer task reads it from the timer's own thread.
	 */
	private static LicenseData licenseData;
	/**
	 * Created once by SoapUIProCore.registerGroovyEngine and shared by every core;
	 * getSoapUIGroovyClassLoader dereferences it, so that call throws NullPointerException until a
	 * core has been initialised.
	 */
	private static SoapUIProGroovyScriptEngineFactory groovyEngineFactory;

	public static void main( String[] args )
	{
		// Web-start setup and the key load come first, because both license checks below depend on
		// them.
		WebstartUtilPro.init();
		SoapUIPro.initLicenseReader();

		String licenseType = "NONE";
		String expTime = "NONE";

		// A protection key file that exists and passes wins. Otherwise validateLicense(true) runs
		// in its silent mode: it returns false rather than opening the install dialog when the
		// .lic file is missing or expired, so no license dialog appears before the UI exists.
		if( new File( getProtectionLicensePath() ).exists() && ProtectionLicense.checkLicense() )
		{
			licenseData = new LicenseData( ProtectionLicense.getSoapUILicense() );
			// The enum name and the expiry in epoch milliseconds become query parameters; both
			// stay "NONE" when no license was found.
			licenseType = String.valueOf( getLicenseData().getType() );
			expTime = String.valueOf( getLicenseData().getExpirationDate().getTime() );
		}
		else if( validateLicense( true ) )
		{
			licenseType = String.valueOf( getLicenseData().getType() );
			expTime = String.valueOf( getLicenseData().getExpirationDate().getTime() );
		}

		// Compares against the enum's name text, so "PROFESSIONAL" and "TRIAL" match regardless of
		// case; every other value, including "NONE", selects the courtesy page, which carries no
		// expiry parameter.
		if( licenseType.equalsIgnoreCase( "professional" ) )
		{
			// The one-argument URLEncoder.encode uses the platform default charset.
			SoapUI.PUSH_PAGE_URL = "http://product.example/Appindex/soapuipro-starterpage.html?version="
					+ URLEncoder.encode( "4.5.0" ) + "&license=" + licenseType + "&expires=" + expTime;
		}
		else if( licenseType.equalsIgnoreCase( "trial" ) )
		{
			SoapUI.PUSH_PAGE_URL = "http://product.example/Appindex/soapuitrial-starterpage.html?version="
					+ URLEncoder.encode( "4.5.0" ) + "&license=" + licenseType + "&expires=" + expTime;
		}
		else
		{
			SoapUI.PUSH_PAGE_URL = "http://product.example/Appindex/soapuicourtesy-starterpage.html?version="
					+ URLEncoder.encode( "4.5.0" ) + "&license=COURTESY";
		}

		// Local fallback page, resolved under the folder given by the soapui.home system property,
		// or under the working directory when that property is unset.
		SoapUI.PUSH_PAGE_ERROR_URL = "file://" + System.getProperty( "soapui.home", "." )
				+ "/starter-page-pro.html";

		SoapUI.FRAME_ICON = "/16-orange-perc.gif";

		SoapUIProRunner runner = new SoapUIProRunner( args );
		// With the embedded browser enabled on macOS, the runner is queued on the Swing event
		// thread; in every other case it runs right here on the main thread.
		if( !SoapUI.isJXBrowserDisabled( true ) && PlatformContext.isMacOS() )
		{
			// start on EDT
			SwingUtilities.invokeLater( runner );
		}
		else
		{
			runner.run();
		}
	}

	/**
	 * Loads the key and then demands a license, which may open the install dialogs; refusal
	 * surfaces as a SoapUIException, which must be unchecked because the method declares nothing.
	 */
	public static void updatePlugin()
	{
		SoapUIPro.initLicenseReader();
		if( !checkLicense() )
			throw new SoapUIException( "License is required for soapUI Pro." );
	}

	/**
	 * Reads the "public" property from the bundled key file and installs it in LicenseManager. Any
	 * failure, including a missing resource (Properties.load(null) throws NullPointerException),
	 * is rethrown unchanged through sneakyThrow.
	 */
	public static void initLicenseReader()
	{
		InputStream in = SoapUIPro.class.getResourceAsStream( "/com/eviware/soapui/resources/conf/public.keys" );
		Properties props = new Properties();
		try
		{
			props.load( in );
			String publicKey = props.getProperty( "public" );
			LicenseManager.setPublicKey( publicKey );
		}
		catch( Throwable e )
		{
			throw sneakyThrow( e );
		}
	}

	/**
	 * Parses the license and checks its signature against the key from initLicenseReader.
	 * Everything thrown, whether the declared LicenseException or an undeclared IO or parse error,
	 * reaches the caller as its original type. The stream is not closed here.
	 */
	public static LicenseData loadLicense( InputStream licenseStream ) throws LicenseException
	{
		try
		{
			License license = LicenseManager.loadLicense( licenseStream );
			boolean valid = LicenseManager.isValid( license );
			if( !valid )
				throw new InvalidLicenseException( "License is invalid" );

			return new LicenseData( license );
		}
		catch( Throwable e )
		{
			throw sneakyThrow( e );
		}
	}

	/**
	 * Rethrows the given throwable unchanged, without it having to be declared
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		// The cast to T is erased and unchecked, so the compiler lets a checked exception leave
		// without a throws clause. Callers write "throw sneakyThrow(e)" only so the compiler sees
		// the path end; no value is ever returned.
		throw ( T )thrown;
	}

	public static SoapUIGroovyClassLoader getSoapUIGroovyClassLoader()
	{
		return groovyEngineFactory.getCoreClassLoader();
	}

	public static SoapUIProCore getSoapUIProCore()
	{
		// Succeeds only while the running core is a SoapUIProCore, as the runner installs; with
		// any other core it throws ClassCastException.
		return ( SoapUIProCore )SoapUI.getSoapUICore();
	}

	/**
	 * Returns true for an accepted signed license, after the expiry warnings, or for a passed
	 * protection key even when licenseData is null. Otherwise it shows the courtesy notice and
	 * returns whether the user accepts the license text; the runner exits with code 9 on false.
	 * validateLicense() here is the prompting mode, so it may open the install dialog first.
	 */
	public static boolean checkLicense()
	{
		if( validateLicense() && null != getLicenseData() )
		{
			expirationInfo();
			return true;
		}
		else if( ProtectionLicense.isLicenseChecked() )
			return true;

		courtesyModePopupInfo();

		try
		{
			return confirmLicense();
		}
		catch( IOException e )
		{
			throw sneakyThrow( e );
		}
	}

	public static void expirationInfo()
	{
		// Both limits are measured from now. The 30-day limit needs the long literal: 30 * 24 * 60
		// * 60 * 1000 is 2,592,000,000, which overflows int (maximum 2,147,483,647), while the
		// 24-hour value of 86,400,000 fits.
		Date in24h = new Date( System.currentTimeMillis() + 24 * 60 * 60 * 1000 );
		Date in30d = new Date( System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000 );

		// Dereferences licenseData without a null check; checkLicense calls this only after
		// confirming the data is present.
		if( licenseData.getType() == LicenseType.TRIAL && licenseData.getExpirationDate().before( in24h ) )
		{
			if( UISupport
					.confirm( "Your soapUI Pro Trial License will expire within 24 hours... Go Pro?", "Trial License Expiring.." ) )
			{
				Tools.openURL( "http://www.vendor.example/store" );
			}
		}
		else if( licenseData.getType() != LicenseType.TRIAL && licenseData.getExpirationDate().before( in30d ) )
		{
			StringBuilder builder = new StringBuilder();
			builder.append( "Your soapUI License will expire " );

			Date date1 = licenseData.getExpirationDate();
			Date date2 = new Date();
			long diff = date1.getTime() - date2.getTime();

			// Integer division truncates to whole days. With 36 hours left, 129,600,000 /
			// 86,400,000 gives 1, so "in 1 day"; with 20 hours left it gives 0, so "within 24
			// hours". A license that has already expired gives a negative count and takes the same
			// branch.
			int days = ( int )( diff / ( 24 * 60 * 60 * 1000 ) );

			if( days <= 0 )
				builder.append( "within 24 hours" );
			else
				builder.append( "in " ).append( days ).append( " day" ).append( days > 1 ? "s" : "" );

			builder.append( " ... Renew Now?" );

			if( UISupport.confirm( builder.toString(), "Professional License Expiring.." ) )
			{
				Tools.openURL( "http://www.vendor.example/renewal" );
			}
		}
	}

	/**
	 * Shown by checkLicense just before the license text when no license was accepted.
	 */
	public static void courtesyModePopupInfo()
	{
		UISupport
				.showInfoMessage( "soapUI Pro is running in Courtesy mode (see license);\n"
						+ "all Pro-features will be disabled until a valid license is entered" );
	}

	/**
	 * Shared by the install dialog and the help menu.
	 */
	public static OpenUrlAction createBuyLicenseAction()
	{
		return new OpenUrlAction( "Buy License", "http://www.vendor.example/buypro" );
	}

	public static String getLicensePath()
	{
		// Signed license file under the user's home .soapui folder; installLicense copies the
		// chosen file here and validateLicense reads it back.
		String licensePath = System.getProperty( "user.home" ) + File.separatorChar + ".soapui";
		return licensePath + File.separatorChar + "soapui.lic";
	}

	public static String getProtectionLicensePath()
	{
		// Protection key file in the same folder; main checks it before the signed license.
		String licensePath = System.getProperty( "user.home" ) + File.separatorChar + ".soapui";
		return licensePath + File.separatorChar + "soapui.key";
	}

	/**
	 * Shows the license dialog repeatedly until a license is accepted or the user cancels, and
	 * returns whether licenseData ended non-null. The first choice entry and any ".key" file take
	 * the protection route and return at once. Any other file is loaded as a signed license,
	 * checked for expiry and renewal rules, confirmed against the license text and only then
	 * copied to licenseFile. The field is cleared while the dialog is open, so callers needing the
	 * old value must keep and restore it, as UpdateLicenseAction does.
	 */
	private static boolean installLicense( File licenseFile )
	{
		// The previous license is kept so a renewal can be compared by type; the field is then
		// cleared, which makes the loop condition true on entry.
		LicenseData oldLicenseData = licenseData;

		ProtectionLicense.checkForRenew( licenseData );

		licenseData = null;
		ActionList actions = new DefaultActionList();
		actions.addAction( createBuyLicenseAction() );
		actions.addAction( new OpenUrlAction( "Apply for Trial", "http://www.vendor.example/trial" ) );

		final XFormDialog dialog = ADialogBuilder.buildDialog( LicenseForm.class, actions );
		// The file browse option is preselected; the listener disables the file field whenever the
		// floating-server option is picked and enables it for every other choice.
		dialog.getFormField( "###Choose license type" ).setValue( "Browse for license file" );
		dialog.getFormField( "###Choose license type" ).addFormFieldListener( new XFormFieldListener()
		{
			public void valueChanged( XFormField sourceField, String newValue, String oldValue )
			{
				if( newValue.equals( "Acquire floating license from server" ) )
				{
					dialog.getFormField( "License File" ).setEnabled( false );
				}
				else
				{
					dialog.getFormField( "License File" ).setEnabled( true );
				}
			}
		} );

		while( null == getLicenseData() )
		{

			// Cancelling breaks out with licenseData still null, so the method returns false.
			if( !dialog.show() )
				break;

			// The first choice entry goes straight to the protection check without reading the
			// file field, and its result is returned even when it fails.
			if( dialog.getValueIndex( "###Choose license type" ) == 0 )
			{
				boolean checkLicense = ProtectionLicense.checkLicense();

				if( checkLicense )
					licenseData = new LicenseData( ProtectionLicense.getSoapUILicense() );

				return checkLicense;
			}

			try
			{
				File licFile = new File( dialog.getValue( "License File" ) );

				// A file name ending in ".key" is treated as a protection key; the loop ends with
				// that check's result rather than reopening the dialog.
				if( licFile != null && licFile.getName().endsWith( ".key" ) )
				{
					boolean isValid = ProtectionLicense.checkLicense( licFile );
					if( isValid )
					{
						licenseData = new LicenseData( ProtectionLicense.getSoapUILicense() );
					}
					return isValid;
				}

				// Clears the protection flag before the signed path, so the renewal test below and
				// later isLicenseChecked calls go by the signed license.
				ProtectionLicense.setChecked( false );

				InputStream in = new FileInputStream( licFile );
				LicenseData ld = loadLicense( in );

				// An expired renewal is always rejected. An expired ordinary license is installed
				// only if the user agrees. Either rejection throws LicenseExpiredException, which
				// a catch below turns into an error message and a reopened dialog.
				if( ld.isExpired() )
				{
					if( ld.isRenewal() )
						throw new LicenseExpiredException( "Renewal License expired on " + ld.getExpirationDate() );
					else if( !UISupport.confirm( "License expired on " + ld.getExpirationDate() + ", install anyway?",
							"Install License" ) )
						throw new LicenseExpiredException( "License expired on " + ld.getExpirationDate() );
				}

				boolean allowed = true;
				// A renewal is accepted directly only when the old license exists and has the same
				// type. Otherwise the user is told to supply the original license, and
				// selectNonTrialLicense demands a non-trial file distinct from the renewal.
				if( ld.isRenewal() && !(ProtectionLicense.isLicenseChecked()) )
				{
					if( oldLicenseData == null || (oldLicenseData.getType() != ld.getType()) )
					{
						StringBuilder builder = new StringBuilder();
						builder
								.append( "In order to renew your license you need to have a valid soapUI Pro license. Please do the following:" );
						builder.append( "\n1) Place your original license on your computer" );
						builder.append( "\n2) Select the path to the license in and install it, even if it is expired" );
						builder.append( "\n3) Upgrade the license to your renewal" );
						builder.append( "\n4) You can now delete the original license " );

						UISupport.showInfoMessage( builder.toString() );
						allowed = selectNonTrialLicense( ld );
					}
				}

				if( allowed )
				{
					// licenseData is set before the text is confirmed. Declining throws, the
					// general catch clears the field again and reopens the dialog, so licenseFile
					// is written only after acceptance.
					licenseData = ld;

					if( confirmLicense() )
					{
						Tools.copyFile( licFile, licenseFile, true );
					}
					else
					{
						throw new Exception( "License not confirmed" );
					}
				}
				else
				{
					// Leaves licenseData null, so the caller sees the install as failed.
					return false;
				}
			}
			catch( InvalidLicenseRenewalException e )
			{
				// Unlike the other catches there is no continue here, so the error ends the loop
				// at the break below and the method returns false.
				licenseData = null;
				UISupport.showErrorMessage( e.getMessage() );
			}
			catch( LicenseException e )
			{
				licenseData = null;
				UISupport.showErrorMessage( e.getMessage() );
				continue;
			}
			catch( FileNotFoundException e )
			{
				licenseData = null;
				UISupport.showErrorMessage( "Please select a license" );
				continue;
			}
			catch( Exception e )
			{
				licenseData = null;
				UISupport.showErrorMessage( e );
				continue;
			}

			// Reached after a successful install, which ends the loop even though the while
			// condition would also stop it.
			break;
		}

		if( getLicenseData() != null )
			return true;

		return false;
	}

	private static boolean confirmLicense() throws IOException
	{
		// Returns the user's accept or decline of the bundled license text, shown in a 600 by 500
		// dialog.
		return UISupport
				.confirmExtendedInfo( "Confirm soapUI License", "Please read and confirm license below", readLicenseText(),
						new Dimension( 600, 500 ) );
	}

	/**
	 * Wraps each non-blank line of the bundled license text in a paragraph and drops blank lines,
	 * so "A", "", "B" becomes "<p>A</p><p>B</p>" inside the html and font tags. A missing resource
	 * gives a null URL and a NullPointerException, rethrown unchanged. Bytes are decoded with the
	 * platform default charset.
	 */
	private static String readLicenseText() throws IOException
	{
		try
		{
			URL url = SoapUIPro.class.getResource( "/com/eviware/soapui/resources/conf/soapUI-license.txt" );
			InputStream in = url.openStream();
			BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );

			StringBuffer buf = new StringBuffer();
			buf.append( "<html><body><font size=-1>" );
			String line = reader.readLine();

			while( line != null )
			{
				if( line.trim().length() > 0 )
					buf.append( "<p>" ).append( line ).append( "</p>" );

				line = reader.readLine();
			}

			buf.append( "</font></body></html>" );

			in.close();

			return buf.toString();
		}
		catch( Throwable e )
		{
			throw sneakyThrow( e );
		}
	}

	/**
	 * With no license the title is the bare constant. Otherwise it appends an expired, trial or
	 * licensed-to label followed by getLicenseeDescription, which supplies the closing
	 * parenthesis. Returns the main frame, or null when none exists, in which case nothing
	 * changes.
	 */
	public static Frame updateFrameTitle()
	{
		Frame frame = UISupport.getMainFrame();
		if( frame != null )
		{
			if( null == getLicenseData() )
				frame.setTitle( SOAPUI_PRO_TITLE );
			else
			{
				StringBuffer buf = new StringBuffer( SOAPUI_PRO_TITLE );
				if( licenseData != null )
				{
					if( licenseData.isExpired() )
						buf.append( " (Expired License, " ).append( getLicenseeDescription() );
					else if( licenseData.getType() == LicenseType.TRIAL )
						buf.append( " (Trial License, " ).append( getLicenseeDescription() );
					else
						buf.append( " (Licensed to " ).append( getLicenseeDescription() );
				}

				frame.setTitle( buf.toString() );
			}
		}

		return frame;
	}

	/**
	 * Builds the licensee text ending in ") " from the name and organization features, avoiding
	 * repetition. Equal values appear once; a name containing the organization has that part
	 * removed, so name "Lab Org" with organization "Org" gives "Lab , Org) "; an organization
	 * containing the name shows only the organization; otherwise both appear, comma separated.
	 * Returns an empty string when both are null or empty.
	 */
	private static String getLicenseeDescription()
	{
		StringBuffer buf = new StringBuffer();
		String name = licenseData.getName();
		String organization = licenseData.getOrganization();

		boolean nameEmpty = name == null || name.length() == 0;
		boolean organizationEmpty = organization == null || organization.length() == 0;

		if( nameEmpty & organizationEmpty )
			return "";

		if( !nameEmpty && !organizationEmpty )
		{
			if( name.equals( organization ) )
			{
				buf.append( licenseData.getName() ).append( ") " );
			}
			else if( name.contains( organization ) )
			{
				buf.append( name.replace( organization, "" ) ).append( ", " ).append( organization ).append( ") " );
			}
			else if( organization.contains( name ) )
			{
				buf.append( organization ).append( ") " );
			}
			else
			{
				buf.append( name ).append( ", " ).append( organization ).append( ") " );
			}
		}
		else if( !nameEmpty )
		{
			buf.append( licenseData.getName() ).append( ") " );
		}
		else
		{
			buf.append( organization ).append( ") " );
		}

		return buf.toString();
	}

	public static boolean validateLicense()
	{
		// Prompting mode: a missing or bad license file opens the install dialog.
		return validateLicense( false );
	}

	/**
	 * With showExpiredMessage true the method never prompts and just returns false on a missing,
	 * invalid or expired file; main uses this before the UI exists. With false it installs or
	 * re-installs interactively. A passed protection key returns true at once, without touching
	 * licenseData.
	 */
	public static boolean validateLicense( boolean showExpiredMessage )
	{
		if( ProtectionLicense.isLicenseChecked() )
			return true;

		boolean licenseInstalled = false;
		File licenseFile = new File( getLicensePath() );

		if( !licenseFile.exists() )
		{
			if( showExpiredMessage )
				return false;

			// Only prompting mode reaches here; licenseInstalled makes the success message appear
			// later.
			if( !installLicense( licenseFile ) )
			{
				UISupport.showErrorMessage( "Missing valid license..." );
				return false;
			}

			licenseInstalled = true;
		}

		// The install dialog may have accepted a protection key instead of writing the .lic file,
		// so the protection flag is checked again before reading it.
		if( ProtectionLicense.isLicenseChecked() )
			return true;

		try
		{
			InputStream in = new FileInputStream( licenseFile );
			LicenseData ld = loadLicense( in );
			// An expired license is rejected here, even though installLicense may have accepted it
			// after a confirmation; the LicenseException catch then handles it.
			if( ld.isExpired() )
			{
				throw new LicenseExpiredException( "License expired on " + ld.getExpirationDate() );
			}
			else
				licenseData = ld;

			// The success dialog appears only after a fresh install in prompting mode, not on an
			// ordinary start.
			if( licenseInstalled && !showExpiredMessage )
				showLicenseInfo( "License installed successfully!" );

			return true;
		}
		catch( LicenseException e )
		{
			// In prompting mode the error is shown, the install dialog reopened, and the newly
			// copied file reloaded; that reload skips the expiry check.
			if( showExpiredMessage )
				return false;

			UISupport.showErrorMessage( e.getMessage() );

			if( !installLicense( licenseFile ) )
			{
				UISupport.showErrorMessage( "Missing valid license.." );
				return false;
			}
			else
			{
				try
				{
					InputStream in = new FileInputStream( licenseFile );
					licenseData = loadLicense( in );
					showLicenseInfo( "License updated successfully!" );
					return true;
				}
				catch( Exception e1 )
				{
					UISupport.showErrorMessage( e.getMessage() );
				}
			}
		}
		catch( Exception e )
		{
			UISupport.showErrorMessage( e );
		}

		return false;
	}

	/**
	 * A passed protection key shows that library's own about dialog. No license shows the courtesy
	 * text. Otherwise name, organization, e-mail, type and expiry go into a 300 by 250 HTML
	 * dialog, with a missing organization rendered as the escaped text "<not specified>".
	 */
	private static void showLicenseInfo( String title )
	{
		if( ProtectionLicense.isLicenseChecked() )
		{
			ProtectionLicense.getSoapuiProtectionSupport().showAboutDialog();
			return;
		}

		if( null == getLicenseData() )
		{
			UISupport
					.showInfoMessage(
							"soapUI Pro is running under the Courtesy license;\nall Pro-features will be disabled until a valid license is entered",
							title );
			return;
		}

		String org = getLicenseData().getOrganization();
		if( org == null )
			org = "&lt;not specified&gt;";

		StringBuilder infoBuilder = new StringBuilder();
		infoBuilder.append( "<html><body><div>Name: " ).append( getLicenseData().getName() ).append( "<br>" )
				.append( "Organization: " ).append( org ).append( "<br>" ).append( "E-Mail: " )
				.append( getLicenseData().getEmail() ).append( "<br>" ).append( "License Type: " )
				.append( getLicenseData().getType() ).append( "<br>" ).append( "Expires: " )
				.append( getLicenseData().getExpirationDate() ).append( "</div></body></html>" );

		UISupport.showExtendedInfo( title, "soapUI Pro License Details", infoBuilder.toString(), new Dimension( 300, 250 ) );
	}

	public static void setLicense( License license )
	{
		// Replaces the current license without any validity or expiry check.
		licenseData = new LicenseData( license );
	}

	public static LicenseData getLicenseData()
	{
		return licenseData;
	}

	/**
	 * Latch so the expiry prompt appears once per run even though the timer calls
	 * runtimeExpiration every five seconds; nothing in this class sets it back to false.
	 */
	private static boolean expirationHandled;

	/**
	 * Acts only on the first call with an expired license. Choosing a new license runs
	 * installLicense, invalidates the protection license when that fails, and refreshes the title.
	 * Declining invalidates it and shows the license text, ignoring the answer; an IOException
	 * there is only logged.
	 */
	public static void runtimeExpiration( boolean expired )
	{
		if( expired && !expirationHandled )
		{
			expirationHandled = true;

			if( UISupport
					.confirm(
							"Your license has expired.\nDo you want to select new license? \nClick NO if you want to switch to courtesy mode where all Pro featureas are disabled?",
							"License Expired" ) )
			{
				File lic = new File( getLicensePath() );

				if( !installLicense( lic ) )
				{
					ProtectionLicense.invalidateLicense();
				}
				else
					showLicenseInfo( "License updated successfully!" );

				updateFrameTitle();
			}
			else
			{
				ProtectionLicense.invalidateLicense();
				try
				{
					confirmLicense();
				}
				catch( IOException e )
				{
					SoapUI.logError( e );
				}
			}
		}
	}

	/**
	 * Read-only view of a verified License: each getter reads a named feature on every call, so
	 * nothing is cached.
	 */
	public final static class LicenseData
	{
		private License license;

		private LicenseData( License license )
		{
			this.license = license;
		}

		public final License getLicense()
		{
			return license;
		}

		public final String getEmail()
		{
			return license.getFeatureAsString( "email" );
		}

		public final String getName()
		{
			return license.getFeatureAsString( "name" );
		}

		public final String getOrganization()
		{
			return license.getFeatureAsString( "organization" );
		}

		public final Date getExpirationDate()
		{
			// The "expiration" feature must hold a Date, or the cast throws ClassCastException.
			return ( Date )license.getFeature( "expiration" );
		}

		/**
		 * Besides comparing the expiry with now, this calls LicenseTimer.getInstance, so the first
		 * expiry check anywhere starts the background expiry timer.
		 */
		public final boolean isExpired()
		{
			boolean exp = getExpirationDate().before( Calendar.getInstance().getTime() );
			LicenseTimer.getInstance();
			return exp;
		}

		/**
		 * True once the expiry date plus six calendar months lies before the current time.
		 */
		public final boolean isTooOld()
		{
			Date date = getExpirationDate();
			Calendar cal = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			cal.setTime( date );
			cal.add( Calendar.MONTH, 6 );
			return cal.before( cal1 );
		}

		public final LicenseType getType()
		{
			// Enum.valueOf throws IllegalArgumentException for an unknown type name and
			// NullPointerException when the "type" feature is absent.
			return LicenseType.valueOf( license.getFeatureAsString( "type" ) );
		}

		public final boolean isRenewal()
		{
			// A missing feature means not a renewal; Boolean.parseBoolean accepts only "true",
			// ignoring case, so any other text is also false.
			String renewal = license.getFeatureAsString( "renewal" );
			if( renewal != null )
				return Boolean.parseBoolean( renewal );
			else
				return false;
		}

		public final String getLicenseId()
		{
			return license.getFeatureAsString( "id" );
		}

		/**
		 * selectNonTrialLicense compares these strings to tell whether the chosen file is the same
		 * license as the renewal being installed.
		 */
		public final String toString()
		{
			return "License " + getLicenseId() + ": type=" + getType() + ( isRenewal() ? " RENEWAL" : "" ) + ", name="
					+ getName() + ", email=" + getEmail() + ", organization=" + getOrganization() + ", expirationDate="
					+ getExpirationDate();
		}
	}

	/**
	 * Core used by the desktop start: it runs the base initialisation and layers Pro settings
	 * defaults, registries, dispatchers, event handlers and, unless headless, editors, inspectors,
	 * panel builders and preference pages on top of it.
	 */
	public static class SoapUIProCore extends com.eviware.soapui.StandaloneSoapUICore
	{
		/**
		 * Shared by all cores and created lazily by getJdbcDriverProperties;
		 * reloadDefaultDriversSettings and saveJdbcDriverProperties work on whatever holder
		 * already exists.
		 */
		private static SettingsTestJdbcDriverHolder jdbcDriverHolder;
		/**
		 * When true, the settings-error dialog is skipped and afterStartup stops after the base
		 * work.
		 */
		private final boolean headless;

		public SoapUIProCore( boolean headless, String settingsFile )
		{
			super( false );
			this.headless = headless;
			// The constructor passes false to the base class and then runs init itself, defaulting
			// to "soapui-settings.xml" when no settings file is given.
			init( settingsFile == null ? "soapui-settings.xml" : settingsFile );
		}

		public SoapUIProCore( boolean headless, String settingsFile, String extensions )
		{
			super( false, extensions );
			this.headless = headless;
			init( settingsFile == null ? "soapui-settings.xml" : settingsFile );
		}

		protected void initSecurityScanRegistry()
		{
			securityScanRegistry = ProSecurityScanRegistry.getInstance();
		}

		@Override
		public void init( String settings )
		{
			// registerGroovyEngine is also invoked from initExtensions and addExternalActions; its
			// null check makes repeats a no-op, so whichever runs first creates the factory.
			super.init( settings );
			registerGroovyEngine();
		}

		private void registerGroovyEngine()
		{
			// The factory is static, so the headless flag of the first core to get here decides
			// how it is built for every later core.
			if( groovyEngineFactory == null )
			{
				groovyEngineFactory = new SoapUIProGroovyScriptEngineFactory( headless );
				SoapUIScriptEngineRegistry.registerScriptEngine( "Groovy", groovyEngineFactory );
			}
		}

		/**
		 * Builds the holder from the current settings. A soapui.properties system property with
		 * content names a file whose drivers are added. Otherwise, when settings have no drivers
		 * entry, the default driver list is added and also stored in settings so the next start
		 * finds it.
		 */
		private static synchronized void initJdbcDriverHolder()
		{
			jdbcDriverHolder = new SettingsTestJdbcDriverHolder( SoapUI.getSettings(), null );

			String drivers = System.getProperty( "soapui.properties", null );
			if( StringUtils.hasContent( drivers ) )
			{
				jdbcDriverHolder.addDriversFromFile( drivers );
			}
			else if( SoapUI.getSettings().getString( JdbcDriversSettings.DRIVERS, null ) == null )
			{
				DriversTypeConfig driverTypeConfig = InitialDriversSettings.populateDrivers();
				jdbcDriverHolder.addDefaultInitialDrivers( driverTypeConfig );
				SoapUI.getSettings().setString( JdbcDriversSettings.DRIVERS, driverTypeConfig.toString() );
			}
		}

		protected ClassLoader getExtensionClassLoaderParent()
		{
			// Extension loaders get the loader that loaded this class as their parent.
			return SoapUIPro.class.getClassLoader();
		}

		@Override
		protected void initExtensions( ClassLoader extensionClassLoader )
		{
			registerGroovyEngine();
			// The loader passed in is ignored; extensions load through the Groovy core class
			// loader, which is why the engine is registered just before.
			super.initExtensions( SoapUIPro.getSoapUIGroovyClassLoader() );
		}

		@Override
		protected void addExternalActions( String extensionsFolder, ClassLoader extensionClassLoader )
		{
			registerGroovyEngine();
			// Same substitution as in initExtensions: external actions load through the Groovy
			// core class loader.
			super.addExternalActions( extensionsFolder, SoapUIPro.getSoapUIGroovyClassLoader() );
		}

		public static TestJdbcDriverHolder getJdbcDriverProperties()
		{
			if( jdbcDriverHolder == null )
				initJdbcDriverHolder();

			return jdbcDriverHolder;
		}

		public static void saveJdbcDriverProperties()
		{
			if( jdbcDriverHolder != null )
				jdbcDriverHolder.saveTo( SoapUI.getSettings() );
		}

		protected String importSettingsOnStartup( String defaultSettings )
		{
			// Returns the default settings path unchanged.
			return defaultSettings;
		}

		@Override
		protected boolean startOnNewSettings( String message )
		{
			if( headless )
				return true;
			// Option index 1 is "Create new settings", so true means start with fresh settings and
			// choosing "Exit" gives false; headless runs always take true without asking.
			ExitOrNewSettings dialog = new ExitOrNewSettings( "Settings", message, new String[] { "Exit",
					"Create new settings" }, "Create new settings" );
			dialog.setVisible( true );
			return dialog.getDecision() == 1;
		}

		/**
		 * Requires the holder to exist, via an earlier getJdbcDriverProperties call. It removes
		 * every driver, adds the default list, and overwrites the stored drivers setting with it.
		 */
		public void reloadDefaultDriversSettings()
		{
			for( String existingDriverName : jdbcDriverHolder.getDriverNames() )
			{
				jdbcDriverHolder.removeDriver( existingDriverName );
			}
			DriversTypeConfig driverTypeConfig = InitialDriversSettings.populateDrivers();
			jdbcDriverHolder.addDefaultInitialDrivers( driverTypeConfig );
			SoapUI.getSettings().setString( JdbcDriversSettings.DRIVERS, driverTypeConfig.toString() );

		}

		@Override
		protected Settings initSettings( String settings )
		{
			// Each default below is written only when the key is unset, so values the user already
			// saved survive every start.
			Settings result = super.initSettings( settings );

			if( !result.isSet( SoapUIProSettings.DEFAULT_REQUEST_EDITOR ) )
				result.setString( SoapUIProSettings.DEFAULT_REQUEST_EDITOR, "Form" );

			if( !result.isSet( SoapUIProSettings.DEFAULT_RESPONSE_EDITOR ) )
				result.setString( SoapUIProSettings.DEFAULT_RESPONSE_EDITOR, "Outline" );

			// Both size limits are stored as strings: 400000 for the outline view and 200000 for
			// the form view.
			if( !result.isSet( SoapUIProSettings.OUTLINE_EDITOR_LIMIT ) )
				result.setString( SoapUIProSettings.OUTLINE_EDITOR_LIMIT, "400000" );

			if( !result.isSet( SoapUIProSettings.FORM_EDITOR_LIMIT ) )
				result.setString( SoapUIProSettings.FORM_EDITOR_LIMIT, "200000" );

			// The relative "scripts" folder is resolved against the working directory at first
			// start and stored as an absolute path.
			if( !result.isSet( "Script Library" ) )
				result.setString( "Script Library", new File( "scripts" ).getAbsolutePath() );

			if( !result.isSet( UISettings.DESKTOP_TYPE ) )
			{
				result.setString( UISettings.DESKTOP_TYPE, "Tabbed" );
			}

			// set default code templates
			if( !result.isSet( "CodeTemplates" ) )
				resetCodeTemplates( result, true, false );

			// Stores the default driver list; initJdbcDriverHolder only adds the defaults to its
			// holder when this entry is missing, so from here on its settings path is used.
			if( !result.isSet( JdbcDriversSettings.DRIVERS ) )
				result.setString( JdbcDriversSettings.DRIVERS, InitialDriversSettings.populateDrivers().toString() );

			return result;
		}

		public void resetCodeTemplates( Settings settings, boolean overwrite, boolean register )
		{
			// With overwrite the map starts empty, discarding user templates; without it the
			// stored map is read and the two built-in keys are replaced in place.
			StringToStringMap templateMap = overwrite ? new StringToStringMap() : StringToStringMap
					.fromXml( settings.getString( "CodeTemplates", null ) );
			// Values keep a literal backslash-n, which registerCodeTemplates turns into a newline,
			// and a '|' marking where the caret lands.
			templateMap
					.put( "grut", "def groovyUtils = new com.eviware.soapui.support.GroovyUtils( context )\\n|" );
			templateMap.put( "xhre", "def holder = groovyUtils.getXmlHolder( \"|#Response\" )\\n" );

			settings.setString( "CodeTemplates", templateMap.toXml() );

			// Pushes the updated map into the editor immediately instead of waiting for the next
			// prepareUI.
			if( register )
				registerCodeTemplates();
		}

		public void reloadExternalLibraries()
		{
			loadExternalLibraries();
		}

		@Override
		protected SoapUIActionRegistry initActionRegistry()
		{
			SoapUIActionRegistry registry = super.initActionRegistry();

			// Pro actions are added on top of the base registry, using this class's loader to
			// resolve their classes. A missing resource is reported on stderr and the null stream
			// is still passed on.
			InputStream in = SoapUIPro.class
					.getResourceAsStream( "/com/eviware/soapui/resources/conf/soapui-pro-actions.xml" );
			if( in == null )
				System.err.println( "SoapUIPro: in=null" );
			registry.addConfig( in, SoapUIPro.class.getClassLoader() );
			return registry;
		}

		@Override
		protected void initCoreComponents()
		{
			super.initCoreComponents();

			// Pro component registrations run only after the base core has registered its own
			// components.
			PropertyExpander.addDefaultResolver( new ReportTemplateExpansionResolver() );

			// Replaces the factory for "wsdl" projects, so projects of that type are created as
			// Pro projects.
			ProjectFactoryRegistry.registrerProjectFactory( "wsdl", new WsdlProjectProFactory() );

			WsdlTestStepRegistry registry = WsdlTestStepRegistry.getInstance();
			registry.addFactory( new DataSourceStepFactory() );
			registry.addFactory( new DataSourceLoopStepFactory() );
			registry.addFactory( new DataSinkStepFactory() );
			registry.addFactory( new DataGeneratorStepFactory() );
			registry.addFactory( new ProJdbcRequestTestStepFactory() );
			registry.addFactory( new AssertionTestStepFactory() );
			registry.addFactory( new SendMailTestStepFactory() );
			registry.addFactory( new CreateAndWaitForRemoveFileTestStepFactory() );

			TestAssertionRegistry assertionRegistry = TestAssertionRegistry.getInstance();
			assertionRegistry.addAssertion( new ProGroovyScriptAssertion.Factory() );
			assertionRegistry.addAssertion( new ProXPathContainsAssertion.Factory() );
			assertionRegistry.addAssertion( new MessageContentAssertion.Factory() );
			assertionRegistry.addAssertion( new DataAndMetadataAssertion.Factory() );
			assertionRegistry.addAssertion( new GroupAssertion.Factory() );

			// Grid, script and fixed-rate load strategies become selectable for load tests.
			LoadStrategyRegistry.getInstance().addFactory( new GridLoadStrategy.Factory() );
			LoadStrategyRegistry.getInstance().addFactory( new ScriptLoadStrategy.Factory() );
			LoadStrategyRegistry.getInstance().addFactory( new FixedRateLoadStrategy.Factory() );

			// Static switch telling JInspectorPanelFactory to create the Pro inspector panel
			// implementation.
			JInspectorPanelFactory.inspectorPanelClass = JInspectorPanelImplPro.class;

			// putFactory uses the same style keys as the base dispatchers, so XPath, query-match
			// and conditional-match dispatching use these factories.
			MockOperationDispatchRegistry.putFactory( MockOperationDispatchStyleConfig.XPATH.toString(),
					new ProXPathMockOperationDispatcher.ProFactory() );
			MockOperationDispatchRegistry.putFactory( MockOperationDispatchStyleConfig.QUERY_MATCH.toString(),
					new ProQueryMatchMockOperationDispatcher.ProFactory() );
			MockOperationDispatchRegistry.putFactory( MockOperationDispatchStyleConfig.CONDITIONAL_MATCH.toString(),
					new ConditionalMatchMockOperationDispatcher.Factory() );

			// One handler per listener interface routes those events to the event handlers
			// manager.
			EventHandlersManager.registerEventHandler( RequestFilter.class, new EventHandlersRequestFilter() );
			EventHandlersManager.registerEventHandler( TestSuiteRunListener.class, new EventHandlersTestSuiteRunListener() );
			EventHandlersManager.registerEventHandler( LoadTestRunListener.class, new EventHandlersLoadTestRunListener() );
			EventHandlersManager.registerEventHandler( ProjectRunListener.class, new EventHandlersProjectRunListener() );
			EventHandlersManager.registerEventHandler( MockRunListener.class, new EventHandlersMockRunListener() );
			EventHandlersManager.registerEventHandler( SubmitListener.class, new EventHandlersSubmitListener() );
			EventHandlersManager.registerEventHandler( TestRunListener.class, new EventHandlersTestRunListener() );
			EventHandlersManager.registerEventHandler( MonitorListener.class, new EventHandlersMonitorListener() );
			EventHandlersManager
					.registerEventHandler( SecurityTestRunListener.class, new EventHandlersSecurityTestRunListener() );

			try
			{
				// Swaps the endpoint-strategy filter for the environment filter inside the http
				// transport; the cast assumes the "http" transport is the HttpClient one. A
				// missing transport is only logged, and startup continues.
				HttpClientRequestTransport transport = ( HttpClientRequestTransport )RequestTransportRegistry
						.getTransport( "http" );
				transport.replaceRequestFilter( EndpointStrategyRequestFilter.class, new EnvironmentRequestFilter() );
			}
			catch( RequestTransportRegistry.MissingTransportException e )
			{
				SoapUI.logError( e );
			}
		}

		@Override
		public void prepareUI()
		{

			super.prepareUI();

			// Makes the "Tabbed" desktop type, which initSettings sets as the default, available.
			DesktopRegistry.getInstance()
					.addDesktop( "Tabbed", new TabbedSoapUIDesktopFactory() );

			registerCodeTemplates();
		}

		/**
		 * Clears every template from the shared editor manager and rebuilds them from the
		 * "CodeTemplates" setting. Each value has literal backslash-n turned into a newline, then
		 * splits at the first '|': text before it goes before the caret, the rest after it. "xhre"
		 * thus leaves the caret between the opening quote and "#Response"; a value without '|' is
		 * inserted whole with the caret at its end.
		 */
		private void registerCodeTemplates()
		{
			RSyntaxTextArea.setTemplatesEnabled( true );
			CodeTemplateManager ctm = RSyntaxTextArea.getCodeTemplateManager();
			for( CodeTemplate template : ctm.getTemplates() )
			{
				ctm.removeTemplate( template );
			}

			StringToStringMap templateMap = StringToStringMap.fromXml( getSettings().getString(
					"CodeTemplates", null ) );
			for( Object key : templateMap.keySet() )
			{
				String s = templateMap.get( key );
				s = s.replaceAll( "\\\\n", "\n" );
				int ix = s.indexOf( '|' );
				if( ix == -1 )
				{
					ctm.addTemplate( new StaticCodeTemplate( key.toString(), s, "" ) );
				}
				else
				{
					ctm.addTemplate( new StaticCodeTemplate( key.toString(), s.substring( 0, ix ), s.substring( ix + 1 ) ) );
				}
			}
		}

		@Override
		public void afterStartup( Workspace workspace )
		{
			// Base startup always runs; headless runs skip every UI registration below.
			super.afterStartup( workspace );

			if( headless )
				return;

			UISupport.setDialogs( new ProSwingDialogs( UISupport.getMainFrame() ) );

			EditorViewFactoryRegistry editorViewFactoryRegistry = EditorViewFactoryRegistry.getInstance();
			// setFactory replaces the named "Source" and "HTTP Content" views, while addFactory
			// adds outline, overview and form views alongside the base ones.
			editorViewFactoryRegistry.setFactory( "Source", new ProXmlSourceEditorFactory() );
			editorViewFactoryRegistry.setFactory( "HTTP Content", new ProRestRequestContentViewFactory() );
			editorViewFactoryRegistry.addFactory( new XmlOutlineEditorFactory() );
			editorViewFactoryRegistry.addFactory( new XmlOverviewEditorFactory() );
			editorViewFactoryRegistry.addFactory( new FormEditorViewFactory() );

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
			inspectorRegistry.addFactory( new WsdlInspectorFactory() );

			// Each registration maps a model class to the builder that creates its desktop panels.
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
			PanelBuilderRegistry.register( ProSecurityTest.class, new ProSecurityTestDektopPanelBuilder<ProSecurityTest>() );
			PanelBuilderRegistry.register( AssertionTestStep.class, new AssertionTestStepPanelBuilder() );

			// Adds the Pro preference pages to the preferences dialog.
			SoapUIPreferencesAction.getInstance().addPrefs(
					new AnnotatedSettingsPrefs( SoapUIProSettings.class, "soapUI Pro" ) );
			SoapUIPreferencesAction.getInstance().addPrefs(
					new AnnotatedSettingsPrefs( CoverageSettings.class, "Coverage Settings" ) );
			SoapUIPreferencesAction.getInstance().addPrefs( new CodeTemplatesPrefs() );
			SoapUIPreferencesAction.getInstance().addPrefs( new JdbcDriversPrefs() );
			SoapUIPreferencesAction.getInstance().addPrefs(
					new AnnotatedSettingsPrefs( DebugContextFilterSettings.class, "Debug Context Filter" ) );
			SoapUIPreferencesAction.getInstance().addPrefs( new LoadUIPrefs( "LoadUI" ) );
			SoapUIPreferencesAction.getInstance().addPrefs( new RestSettings( "REST" ) );

			// initialImport comes from the base core; when set, the Pro settings import runs once
			// the UI exists.
			if( initialImport )
				new ImportProSettingsAction().actionPerformed( null );
		}

		public void reloadExtensions()
		{
			// initExtensions ignores this loader and uses the Groovy core class loader.
			initExtensions( getExtensionClassLoader() );
		}
	}

	/**
	 * Lazily created singleton, first requested from LicenseData.isExpired, whose java.util.Timer
	 * calls runtimeExpiration right away and then every five seconds. The timer thread is not a
	 * daemon, so it keeps running until cancelTimer is called.
	 */
	public static class LicenseTimer
	{

		private static LicenseTimer instance;
		private Timer timer;
		/**
		 * Five seconds, converted to the 5000 ms period passed to schedule.
		 */
		private int intervalSeconds = 5;

		public static LicenseTimer getInstance()
		{
			if( null == instance )
			{
				instance = new LicenseTimer();
			}

			return instance;
		}

		private LicenseTimer()
		{
			this.timer = new Timer();
			this.timer.schedule( new CheckingExpireDateTask(), new Date(), intervalSeconds * 1000 );
		}

		class CheckingExpireDateTask extends TimerTask
		{
			public void run()
			{
				// Skipped while no signed license is held; runtimeExpiration's latch keeps an
				// expired license from prompting more than once.
				if( null != licenseData )
					runtimeExpiration( licenseData.isExpired() );
			}
		}

		public void cancelTimer()
		{
			this.timer.cancel();
		}
	}

	/**
	 * Copies the installed .lic file to a location the user picks. Cancelling does nothing, and
	 * copy failures, including a missing license file, are only logged.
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
			File licFile = new File( SoapUIPro.getLicensePath() );
			File selectedFile = UISupport.getFileDialogs().saveAs( this, "Export license", null, null,
					new File( "soapui.lic" ) );
			if( selectedFile == null )
				return;

			try
			{
				Tools.copyFile( licFile, selectedFile, true );
			}
			catch( Exception e1 )
			{
				SoapUI.logError( e1 );
			}
		}
	}

	/**
	 * Allowed only for a passed protection key. After confirmation it saves the workspace and then
	 * invalidates the local license when deactivateLicense returns nonzero.
	 */
	public static class DeactivateLicenseAction extends AbstractAction
	{
		public DeactivateLicenseAction()
		{
			super( "Deactivate License" );
			putValue( Action.SHORT_DESCRIPTION, "Deactivate license so it can be used on another machine" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( ProtectionLicense.isLicenseChecked() )
			{
				if( UISupport
						.confirm(
								"Deactivating your license will put soapUI Pro into Courtesy Mode and automatically save all your projects.",
								"License deactivation" ) )
				{
					SoapUI.getWorkspace().save( false );

					if( ProtectionLicense.getSoapuiProtectionSupport().deactivateLicense( null ) != 0 )
					{
						ProtectionLicense.invalidateLicense();
					}
				}
			}
			else
			{
				UISupport.showInfoMessage( "Deactivation is not allowed for this type of license!" );
			}
		}
	}

	/**
	 * A protection key shows that library's about dialog; otherwise showLicenseInfo shows the
	 * signed license details.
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
			{
				ProtectionLicense.getSoapuiProtectionSupport().showAboutDialog();
				return;
			}

			SoapUIPro.showLicenseInfo( "License Details" );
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
		 * installLicense clears licenseData first, so on failure the saved value is put back and
		 * the previous license stays active; on success the title and details are refreshed.
		 */
		public void actionPerformed( ActionEvent e )
		{
			LicenseData oldLicenseData = getLicenseData();
			File licenseFile = new File( SoapUIPro.getLicensePath() );

			if( !installLicense( licenseFile ) )
			{
				licenseData = oldLicenseData;
				return;
			}

			updateFrameTitle();
			showLicenseInfo( "License updated successfully!" );
		}

	}

	/**
	 * Action placed inside the dialog it closes; setDialog must run after the dialog is built and
	 * before the action can fire.
	 */
	private static class NoProLicenseAction extends AbstractAction
	{
		private XFormDialog dialog;

		public NoProLicenseAction()
		{
			super( "No license" );
			putValue( Action.SHORT_DESCRIPTION, "No license" );
		}

		public void setDialog( XFormDialog dialog )
		{
			this.dialog = dialog;
		}

		public void actionPerformed( ActionEvent e )
		{
			StringBuilder builder = new StringBuilder();
			builder
					.append( "You need to retrieve your original license and we'll gladly help you. Please do the following:" );
			builder.append( "\n1) Find the e-mail from the original purchase" );
			builder.append( "\n2) Collect the following info; Date, Company, e-mail address" );
			builder.append( "\n3) Send a mail to support@vendor.example with the details." );
			builder
					.append( "\n4) If you can't find the specific info, please provide as much as possible. The more you provide the easier it is for us to help you." );

			UISupport.showInfoMessage( builder.toString() );
			dialog.setVisible( false );
		}
	}

	/**
	 * Asks for the original non-trial license while a renewal is being installed. The loop tests
	 * licenseData, which installLicense has cleared and this method never sets, so it ends only on
	 * cancel (false), an acceptable file (true) or an InvalidLicenseRenewalException passed to the
	 * caller. The same license as the renewal, compared by toString, or a trial license reopens
	 * the dialog.
	 */
	private static boolean selectNonTrialLicense( LicenseData toUpgradeLicenseData ) throws InvalidLicenseRenewalException
	{
		ActionList actions = new DefaultActionList();
		NoProLicenseAction noProAction = new NoProLicenseAction();
		actions.addAction( noProAction );

		final XFormDialog dialog = ADialogBuilder.buildDialog( LastNonTrialLicenseForm.class, actions );
		noProAction.setDialog( dialog );

		while( null == getLicenseData() )
		{

			if( !dialog.show() )
				break;

			try
			{
				File licFile = new File( dialog.getValue( "License File" ) );

				InputStream in = new FileInputStream( licFile );
				LicenseData ld = loadLicense( in );

				if( ld.toString().equals( toUpgradeLicenseData.toString() ) )
				{
					UISupport
							.showInfoMessage( "Please specify path to your existing ( non trial) Pro License to install the Renewal." );
					continue;
				}

				if( ld.getType() == LicenseType.TRIAL )
				{
					UISupport
							.showInfoMessage( "Please specify path to your existing ( non trial) Pro License to install the Renewal." );
					continue;
				}

				return true;
			}
			catch( InvalidLicenseRenewalException e )
			{
				throw e;
			}
			catch( LicenseException e )
			{
				UISupport.showErrorMessage( e.getMessage() );
				continue;
			}
			catch( FileNotFoundException e )
			{
				UISupport.showErrorMessage( "Please select a license" );
				continue;
			}
			catch( Exception e )
			{
				UISupport.showErrorMessage( e );
				continue;
			}

		}

		return false;
	}

	/**
	 * Runs the part of startup that needs the UI: creating the core, showing the main window,
	 * enforcing the license, and reshaping the base menus and toolbar by fixed positions. Those
	 * positions depend on the base menu layout, so a change there shifts what is removed.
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
				StandaloneSoapUICore core = new SoapUIProCore( false, null );
				SoapUI.startSoapUI( args, SOAPUI_PRO_TITLE, "soapui-pro-splash.png", core );

				// Exit code 9 marks a refused license, separate from the code 1 used for other
				// startup failures.
				if( !checkLicense() )
					System.exit( 9 );

				JMenuBar menuBar = SoapUI.getMenuBar();
				JMenu fileMenu = menuBar.getMenu( 0 );
				for( int i = 0; i < fileMenu.getMenuComponentCount(); i++ )
				{
					Component menuComponent = fileMenu.getMenuComponent( i );
					if( menuComponent instanceof JMenuItem )
					{
						if( ( ( JMenuItem )menuComponent ).getText().equals( "Import Preferences" ) )
						{
							fileMenu.remove( i );
							// The Pro import action takes the base item's exact position, the
							// plugin manager follows it. The break stops after the first match, so
							// i never refers to a shifted index.
							fileMenu.insert( new ImportProSettingsAction(), i );
							fileMenu.insert( new PluginManagerAction(), i + 1 );
							break;
						}
					}
				}

				// The help menu is menu index 3; the version-update item at position 8 is replaced
				// by the Pro one.
				JMenu helpMenu = menuBar.getMenu( 3 );
				helpMenu.remove( 8 );
				helpMenu.insert( new VersionUpdateActionPro(), 8 );

				helpMenu.remove( 13 );

				helpMenu.remove( 13 );
				// Every insert uses position 11, pushing earlier inserts down, so the final order
				// from 11 is: separator, Update, Deactivate or Export, Show, Buy, separator.
				helpMenu.insertSeparator( 11 );
				helpMenu.insert( createBuyLicenseAction(), 11 );
				helpMenu.insert( new ShowLicenseAction(), 11 );
				// Deactivation is offered only for a passed protection key; other installs get
				// export of the .lic file instead.
				if( ProtectionLicense.isLicenseChecked() )
					helpMenu.insert( new DeactivateLicenseAction(), 11 );
				else
					helpMenu.insert( new ExportLicenseAction(), 11 );
				helpMenu.insert( new UpdateLicenseAction(), 11 );
				helpMenu.insertSeparator( 11 );

				// Drops the last four base items before appending the Pro links, about and
				// license-text actions and the "HelpActions" group.
				helpMenu.remove( helpMenu.getMenuComponentCount() - 1 );
				helpMenu.remove( helpMenu.getMenuComponentCount() - 1 );

				helpMenu.remove( helpMenu.getMenuComponentCount() - 1 );
				helpMenu.remove( helpMenu.getMenuComponentCount() - 1 );

				helpMenu.addSeparator();
				helpMenu.add( new OpenUrlAction( "product.example", "http://www.product.example" ) );
				helpMenu.add( new OpenUrlAction( "company.example", "http://company.example" ) );

				helpMenu.addSeparator();
				helpMenu.add( new AboutAction() );
				helpMenu.add( new ShowLicenseTextAction() );
				ActionSupport.addActions( ActionListBuilder.buildActions( SoapUI.getActionRegistry().getActionGroup(
						"HelpActions" ), SoapUI.getWorkspace() ), helpMenu.getPopupMenu() );

				// The item that moves into index 9 after the first removal is removed too, so two
				// adjacent items go.
				helpMenu.remove( 9 );
				helpMenu.remove( 9 );

				JXToolBar toolBar = SoapUI.getToolBar();
				// Removes two adjacent base buttons at position 6; the second call hits the button
				// that moved into that slot.
				toolBar.remove( 6 );
				toolBar.remove( 6 );
				// the project's Events and Reporting, licensed as the project panel's tabs are
				if( getLicenseData() != null && !getLicenseData().isExpired() )
				{
					// isExpired here also starts the license timer if no expiry check has started
					// it yet.
					toolBar.add( new SwingActionDelegate<WsdlProjectPro>( new EventsAction(), null, null ) );
					toolBar.add( new SwingActionDelegate<WsdlProjectPro>( new ReportingAction(), null, null ) );
				}
				toolBar.revalidate();

				updateFrameTitle();

				if( SoapUI.isAutoUpdateVersion() )
					new SoapUIProVersionUpdate().checkForNewVersion( false );

				// The CajoServer starts last, once the menus and title are final.
				CajoServer.getInstance().start();
			}
			catch( Exception e )
			{
				// Any startup failure prints the trace and ends the process with code 1.
				e.printStackTrace();
				System.exit( 1 );
			}
		}
	}

	private static class ShowLicenseTextAction extends AbstractAction
	{
		public ShowLicenseTextAction()
		{
			super( "Show License" );
			putValue( Action.SHORT_DESCRIPTION, "Shows the soapUI Pro License Agreement" );
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				// Same HTML text as confirmLicense, shown for reading only without asking for
				// acceptance.
				UISupport
						.showExtendedInfo( "soapUI Pro License", "The soapUI Pro License Agreement", readLicenseText(),
								new Dimension( 600, 500 ) );
			}
			catch( IOException e1 )
			{
				UISupport.showErrorMessage( e1 );
			}
		}
	}

	private static class AboutAction extends AbstractAction
	{
		public AboutAction()
		{
			super( "About soapUI Pro" );
			putValue( Action.SHORT_DESCRIPTION, "Shows information on soapUI Pro" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Stays null when the splash URL cannot become a URI; the error is logged and the
			// image source in the HTML becomes "null".
			URI schemeUri = null;
			try
			{
				schemeUri = UISupport.findSplash( "soapui-pro-splash.png" ).toURI();
			}
			catch( URISyntaxException e1 )
			{
				SoapUI.logError( e1 );
			}

			Properties props = new Properties();
			// A missing build-info resource makes Properties.load(null) throw; try-with-resources
			// skips closing a null resource, the error is logged, and the build fields show
			// "null".
			try( InputStream in = SoapUIPro.class
					.getResourceAsStream( "/com/eviware/soapui/resources/conf/buildinfo.txt" ) )
			{
				props.load( in );
			}
			catch( Exception e1 )
			{
				SoapUI.logError( e1 );
			}

			UISupport
					.showExtendedInfo( "About soapUI", null, "<html><body><p align=center><font face=\"Verdana, Arial, Helvetica\"><strong> <img src=\""
							+ schemeUri
							+ "\"><br>"
							+ SOAPUI_PRO_TITLE
							+ ", copyright (C) 2007-2012 company.example<br><a href=\"http://www.product.example\">http://www.product.example</a> | "
							+ "<a href=\"http://company.example\">http://company.example</a>"
							+
							"<br>Build "
							+ props.getProperty( "build.number" )
							+
							", Build Date "
							+ props.getProperty( "build.date" ) + "</strong></font></p></body></html>",
							new Dimension( 470, 375 ) );
		}
	}

	/**
	 * Adds a "report log" tab to the log monitor the first time, keyed by "reporting.log", which
	 * is also the logger name returned. Without a monitor the logger is still returned, just not
	 * shown in a tab.
	 */
	public static Logger getReportLog()
	{
		Log4JMonitor monitor = SoapUI.getLogMonitor();
		if( monitor != null && !monitor.hasLogArea( "reporting.log" ) )
			monitor.addLogArea( "report log", "reporting.log", false );

		return Logger.getLogger( "reporting.log" );
	}

	/**
	 * Drops the signed license; until another is set, the title and info dialog show the courtesy
	 * state and the expiry task does nothing.
	 */
	public static void clearLienseData()
	{
		licenseData = null;
	}
}
