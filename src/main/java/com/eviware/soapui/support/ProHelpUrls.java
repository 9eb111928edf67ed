/*
 * Holds the help-page addresses the UI links to, grouped by feature: licensing, functional
 * testing, assertions, coverage, reporting, REST discovery, plugins and editors. Fields of an
 * interface are implicitly public, static and final, so every entry here is a compile-time
 * constant that any class can read as ProHelpUrls.NAME or by implementing the interface. Only
 * constants are declared.
 */
package com.eviware.soapui.support;

public interface ProHelpUrls
{
	/**
	 * General license management page; the pages for specific license failures form the Licensing
	 * group at the end.
	 */
	public static final String LICENSE_URL = "http://www.help.example/licensemanagement.html";

	public static final String CLONETESTSTEPS_HELP_URL = "http://www.help.example/Functional-Testing/working-with-teststeps.html";
	/**
	 * Same page as ASSERTIONTESTSTEP_HELP_URL, so both keys open one document.
	 */
	public static final String CLONEASSERTIONS_HELP_URL = "http://www.help.example/Functional-Testing/assertion-test-step.html";
	public static final String REQUIREMENTSEDITOR_HELP_URL = "http://www.help.example/Working-with-Projects/managing-requirements.html";
	public static final String DATASINKSTEP_HELP_URL = "http://www.help.example/Data-Driven-Testing/datasinks.html";
	/**
	 * The six COVERAGE_ entries each point to one coverage view: project, test suite, test case,
	 * mock service, monitor and the options dialog.
	 */
	public static final String COVERAGE_PROJECT = "http://www.help.example/Coverage/project.html";
	public static final String COVERAGE_TESTSUITE = "http://www.help.example/Coverage/testsuite.html";
	public static final String COVERAGE_TESTCASE = "http://www.help.example/Coverage/testcase.html";
	public static final String COVERAGE_MOCKSERVICE = "http://www.help.example/Coverage/mockservice.html";
	public static final String COVERAGE_MONITOR = "http://www.help.example/Coverage/monitor.html";
	public static final String COVERAGE_OPTIONS = "http://www.help.example/Coverage/coverage-options.html";
	public static final String REFACTOR_INTERFACE_HELP_URL = "http://www.help.example/refactoring.html";
	/**
	 * Same address as REPORTING_HELP_URL, so both keys open the same reporting page.
	 */
	public static final String JR_HELP_URL = "http://www.help.example/Reporting/getting-started-with-reporting.html";
	public static final String EVENT_HANDLERS_HELP_URL = "http://www.help.example/Scripting-Properties/custom-event-handlers.html";

	public static final String COPYREQUESTTOTESTREQUESTS_HELP_URL = "http://www.help.example/SOAP-and-WSDL/concept.html";
	public static final String IMPORTPROSETTINGS_HELP_URL = "http://www.help.example/Working-with-the-app/main-window.html";
	public static final String DATASOURCESTEP_HELP_URL = "http://www.help.example/Data-Driven-Testing/datasources.html";
	public static final String DATASOURCELOOPSTEP_HELP_URL = "http://www.help.example/functional/datasourceloopstep.html";

	public static final String FORM_EDITOR_URL = "http://www.help.example/formeditor.html";
	public static final String OUTLINE_EDITOR_URL = "http://www.help.example/Pro/working-with-messages.html";
	public static final String DATAGEN_TESTSTEP_HELP_URL = "http://www.help.example/Functional-Testing/dynamic-properties.html";
	public static final String REPORTING_HELP_URL = "http://www.help.example/Reporting/getting-started-with-reporting.html";
	public static final String ENVIRONMENTS_HELP_URL = "http://www.help.example/Functional-Testing/environment-handling.html";
	public static final String TESTCASEDEBUGGING_HELP_URL = "http://www.help.example/Functional-Testing/testcase-debugging.html";

	// assertions	
	public static final String ASSERTIONTESTSTEP_HELP_URL = "http://www.help.example/Functional-Testing/assertion-test-step.html";
	/**
	 * Reuses the assertion test step page and adds a fragment that jumps straight to the section
	 * on changing source and property.
	 */
	public static final String CHANGE_ASSERTION_SOURCE_AND_PROPERTY = "http://www.help.example/Functional-Testing/assertion-test-step.html#change_source_and_property";

	public static final String MESSAGE_CONTENT_HELP_URL = "http://www.help.example/Assertions/message-content.html";
	
	// REST-Discovery
	public static final String REST_DISCOVERY_INTERNAL_BROWSER = "http://www.help.example/REST-Discovery/rest-discovery-internal-browser.html";
	public static final String REST_DISCOVERY_PROXY = "http://www.help.example/REST-Discovery/rest-discovery-proxy.html";
	public static final String REST_DISCOVERY_SELECTION = "http://www.help.example/REST-Discovery/rest-discovery-selection.html";
	public static final String REST_DISCOVERY_PROXY_CONFIGURATION = "http://www.help.example/REST-Discovery/rest-discovery-proxy-configuration.html";
	public static final String REST_DISCOVERY_GENERATE_SERVICES = "http://www.help.example/REST-Discovery/rest-discovery-generate-services.html";

	//PLUGINS
	public static final String PLUGIN_MANAGER_URL= "http://www.help.example/Plugins/plugin-manager.html";
	public static final String PLUGIN_BROWSER_URL= "http://www.help.example/Plugins/plugin-browser.html";

	//Licensing
	public static final String LICENSE_CORRUPTED_URL= "http://www.help.example/Licenses/license-corrupted.html";
	public static final String LICENSE_NOT_FOUND_URL= "http://www.help.example/Licenses/license-not-found.html";
	public static final String LICENSE_EXPIRED_URL= "http://www.help.example/Licenses/license-expired.html";
	public static final String LICENSE_INVALID_TRIAL_URL= "http://www.help.example/Licenses/license-invalid-trial.html";
	public static final String LICENSE_INVALID_URL= "http://www.help.example/Licenses/license-invalid.html";
}
