/*
 * Preferences panel for three REST and XSD switches, stored as booleans under keys prefixed with
 * the class's simple name, such as "RestSettings@trim-rest". The form is built once in getForm;
 * setFormValues fills it through getValues, and getFormValues saves it through storeValues.
 * Changing the schema-types option between those two calls marks the product as needing a restart.
 */
package com.welvitro.actions;

import com.eviware.soapui.actions.Prefs;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

public class RestSettings implements Prefs
{
	public final static boolean LOAD_XSD_SCHEMAS_DEFAULT_VALUE = true;

	public final static String LOAD_XSD_SCHEMAS_TYPES = RestSettings.class.getSimpleName() + "@load-xsd-schema-types";
	public static final String SKIP_XSD_SCHEMAS = RestSettings.class.getSimpleName() + "@skip-xsd-schema";
	public static final String TRIM_REST = RestSettings.class.getSimpleName() + "@trim-rest";
	private static final String TRIM_REST_NAME = "Trim REST";
	private static final String TRIM_REST_DESCRIPTION = "Trims leading and trailing spaces in REST files (requires 8-bit encoding)";

	private static final String LOAD_XSD_SCHEMA_TYPES_NAME = "Load schema types";
	private static final String LOAD_XSD_SCHEMA_TYPES_DESCRIPTION = "Load dependent XSD schema types (requires restart)";

	private static final String SKIP_XSD_SCHEMA_NAME = "Use empty XSD schemas";
	private static final String SKIP_XSD_SCHEMA_DESCRIPTION = "Load empty XSD schemas to the project";

	private final String title;

	private SimpleForm editorForm;

	public RestSettings( String title )
	{
		super();
		this.title = title;
	}

	@Override
	public SimpleForm getForm()
	{
		// Built lazily once; setFormValues and getFormValues assume this has already run.
		if( editorForm == null )
		{
			editorForm = new SimpleForm();
			editorForm.addSpace( 5 );

			editorForm.appendCheckBox( getLoadXsdSchemasTypesSettingCaption(), LOAD_XSD_SCHEMA_TYPES_DESCRIPTION, false );
			editorForm.appendCheckBox( SKIP_XSD_SCHEMA_NAME, SKIP_XSD_SCHEMA_DESCRIPTION, true );
			editorForm.appendSeparator();
			editorForm.appendCheckBox( TRIM_REST_NAME, TRIM_REST_DESCRIPTION, false );
		}
		return editorForm;
	}

	@Override
	public void setFormValues( Settings settings )
	{
		// Clears the restart flag on each reload, so the flag only reflects edits made since the
		// form was last filled.
		requiresRestart = false;
		editorForm.setValues( getValues( settings ) );
	}

	@Override
	public void getFormValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();
		editorForm.getValues( values );
		storeValues( values, settings );
	}

	@Override
	public void storeValues( StringToStringMap values, Settings settings )
	{

		// Compares against the value captured by the last getValues call; before any such call
		// that field is false.
		if( settingsLoadSchemaTypes != values.getBoolean( getLoadXsdSchemasTypesSettingCaption() ) )
		{
			requiresRestart = true;
		}

		settings.setBoolean( LOAD_XSD_SCHEMAS_TYPES, values.getBoolean( getLoadXsdSchemasTypesSettingCaption() ) );
		settings.setBoolean( SKIP_XSD_SCHEMAS, values.getBoolean( SKIP_XSD_SCHEMA_NAME ) );
		settings.setBoolean( TRIM_REST, values.getBoolean( TRIM_REST_NAME ) );
	}

	@Override
	public StringToStringMap getValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();
		// Remembered so that storeValues can detect a change; defaults to true when the setting is
		// unset.
		settingsLoadSchemaTypes = settings.getBoolean( LOAD_XSD_SCHEMAS_TYPES, LOAD_XSD_SCHEMAS_DEFAULT_VALUE );
		values.put( getLoadXsdSchemasTypesSettingCaption(), settingsLoadSchemaTypes );
		values.put( SKIP_XSD_SCHEMA_NAME, settings.getBoolean( SKIP_XSD_SCHEMAS, true ) );
		values.put( TRIM_REST_NAME, settings.getBoolean( TRIM_REST, false ) );

		return values;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * Set by storeValues, cleared by setFormValues, and reported by isProductRestartRequired.
	 */
	private boolean requiresRestart;
	private boolean settingsLoadSchemaTypes;

	/**
	 * The caption is also the map key for this checkbox in the form values.
	 */
	public static String getLoadXsdSchemasTypesSettingCaption()
	{
		return LOAD_XSD_SCHEMA_TYPES_NAME;
	}

	@Override
	public boolean isProductRestartRequired()
	{
		return requiresRestart;
	}

}
