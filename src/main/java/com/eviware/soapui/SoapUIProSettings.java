/*
 * Declares the string keys under which these settings are stored, most of them annotated with
 * @Setting to give a display name, a description, a value type and, for enumerations, the allowed
 * values. The first five keys are built from the interface's simple name plus "@" and a suffix,
 * for example "SoapUIProSettings@default_request_editor", while the rest are plain strings.
 * CODE_TEMPLATES and CLOSE_DISCOVERY_WINDOW_AFTER_GENERATION carry no @Setting annotation.
 */
package com.eviware.soapui;

import com.eviware.soapui.settings.Setting;

public interface SoapUIProSettings
{
	/**
	 * Enumeration limited to the three listed views; the response key below offers "Overview"
	 * where this one offers "Form".
	 */
	@Setting( name = "Default Request Editor", description = "sets the default-request/mock-response editor view", type = Setting.SettingType.ENUMERATION, values = { "Source",
			"Outline", "Form" } )
	public final static String DEFAULT_REQUEST_EDITOR = SoapUIProSettings.class.getSimpleName() + "@default_request_editor";

	@Setting( name = "Default Response Editor", description = "sets the default-response/last-mock-request editor view", type = Setting.SettingType.ENUMERATION, values = { "Source",
			"Outline", "Overview" } )
	public final static String DEFAULT_RESPONSE_EDITOR = SoapUIProSettings.class.getSimpleName() + "@default_response_editor";

	/**
	 * Integer setting; the shown code gives no unit or default for the limit.
	 */
	@Setting( name = "Outline Editor Limit", description = "maximum size of messages for Outline Editor", type = Setting.SettingType.INT )
	public final static String OUTLINE_EDITOR_LIMIT = SoapUIProSettings.class.getSimpleName() + "@outline_editor_limit";

	@Setting( name = "Form Editor Limit", description = "maximum size of messages for Form Editor", type = Setting.SettingType.INT )
	public final static String FORM_EDITOR_LIMIT = SoapUIProSettings.class.getSimpleName() + "@form_editor_limit";

	@Setting( name = "Table Inspector Columns", description = "maximum number of columns to display in Table Inspector", type = Setting.SettingType.INT )
	public final static String TABLE_INSPECTOR_COLUMN_LIMIT = SoapUIProSettings.class.getSimpleName() + "@table_inspector_column_limit";

	/**
	 * Here the stored key is the same text as the display name, unlike the prefixed keys above.
	 */
	@Setting( name = "Script Library", description = "Path to folder containing groovy object scripts that should be globally available", type = Setting.SettingType.FOLDER )
	public final static String SCRIPT_LIBRARY = "Script Library";

	@Setting( name = "Disable Reporting", description = "Disable reporting to preserve memory", type = Setting.SettingType.BOOLEAN )
	public final static String DISABLE_REPORTING = "Disable Reporting";

	@Setting( name = "Complete Error Logs", description = "Logs complete messages to reports on errors", type = Setting.SettingType.BOOLEAN )
	public final static String COMPLETE_MESSAGE_LOGS = "Complete Error Logs";

	public final static String CODE_TEMPLATES = "CodeTemplates";

	public final static String CLOSE_DISCOVERY_WINDOW_AFTER_GENERATION = "CloseDiscoveryWindowAfterGeneration";

	/**
	 * The constant name, the stored key "JRCodeTemplates" and the display name "Custom Report
	 * Library" all differ.
	 */
	@Setting( name = "Custom Report Library", description = "Path to a folder containing custom jasper templates/reports", type = Setting.SettingType.FOLDER )
	public final static String JRCODE_TEMPLATES = "JRCodeTemplates";
}
