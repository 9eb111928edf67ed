/*
 * Builds and backs a preferences panel for load-testing options: the internal thread limit, the
 * thread queue size, the statistics results path, the autosave count and two checkboxes. getForm
 * builds the form once and caches it, so it must run before setFormValues or getFormValues. Values
 * flow from Settings through getValues into the form. On the way back they flow from the form
 * through storeValues, which writes Settings and posts a change event on the event bus.
 */
package com.welvitro.actions;

import com.eviware.soapui.actions.Prefs;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.loadui.event.LoadUIChangeSettingsEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiPaths;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public class LoadUIPrefs implements Prefs
{

	/**
	 * The form labels double as the map keys passed between the form, getValues and storeValues;
	 * the persisted keys are the separate UISettings constants.
	 */
	public static final String MAX_THREADS_PROPERTY = "Max number of internal threads";
	public static final int MAX_THREADS_DEFAULT = 1000;
	public static final String MAX_THREAD_QUEUE_PROPERTY = "Max size of the internal thread queue";
	public static final int MAX_THREAD_QUEUE_DEFAULT = 10000;
	public static final String STATISTIC_RESULTS_PATH_PROPERTY = "Path to statistics results (affects all projects)";
	public static final String STATISTIC_RESULTS_PATH_DEFAULT = "results";
	public static final String STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY = "Maximum number of test executions to be saved";
	public static final int STATISTIC_NUMBER_OF_AUTOSAVES_DEFAULT = 5;
	public static final String WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY = "Warn about old names of statistics metrics";
	public static final String WARN_ABOUT_OLD_STATISTICS_NAMES_CHECKBOX = "Warn about the names that were changed automatically";
	public static final boolean WARN_ABOUT_OLD_STATISTICS_NAMES_DEFAULT = true;
	public static final String SHOW_CLOUD_TEST_PRICE_DIALOG_PROPERTY = "Show the Cloud Test Price dialog";
	public static final String SHOW_CLOUD_TEST_PRICE_DIALOG_CHECKBOX = "Show the Cloud Test Price dialog before starting a Performance cloud test";
	public static final boolean SHOW_CLOUD_TEST_PRICE_DIALOG_DEFAULT = true;

	private final String title;

	/**
	 * Created lazily by getForm and then reused for every later call.
	 */
	private SimpleForm editorForm;

	public LoadUIPrefs( String title )
	{
		this.title = title;
	}

	@Override
	public SimpleForm getForm()
	{

		// Only the first call builds the form; later calls return the same instance with its
		// current field values.
		if( editorForm == null )
		{
			editorForm = new SimpleForm();
			editorForm.addSpace( 5 );

			NumberFormatter nbf;

			nbf = new NumberFormatter();
			// Each formatter carries its own minimum: 10 for threads, 100 for queue size and 1 for
			// autosaves, so smaller typed values are not accepted by the field.
			nbf.setMinimum( 10 );
			editorForm.appendFormattedTextField( MAX_THREADS_PROPERTY, nbf );

			nbf = new NumberFormatter();
			nbf.setMinimum( 100 );
			editorForm.appendFormattedTextField( MAX_THREAD_QUEUE_PROPERTY, nbf );

			editorForm.appendSeparator();

			editorForm.appendTextField( STATISTIC_RESULTS_PATH_PROPERTY, "" );

			nbf = new NumberFormatter();
			nbf.setMinimum( 1 );
			editorForm.appendFormattedTextField( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, nbf );

			editorForm.appendCheckBox( WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY, WARN_ABOUT_OLD_STATISTICS_NAMES_CHECKBOX, WARN_ABOUT_OLD_STATISTICS_NAMES_DEFAULT );
			
			editorForm.appendSeparator();
			
			editorForm.appendCheckBox( SHOW_CLOUD_TEST_PRICE_DIALOG_PROPERTY, SHOW_CLOUD_TEST_PRICE_DIALOG_CHECKBOX, SHOW_CLOUD_TEST_PRICE_DIALOG_DEFAULT );
		}

		return editorForm;
	}

	@Override
	public void setFormValues( Settings settings )
	{

		// Assumes getForm has already run, since editorForm stays null until then.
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
		// The path and checkbox values are copied as the strings the form returns, with no parsing
		// or validation.
		settings.setString( UISettings.LOADUI_STATISTIC_RESULTS_PATH_PROPERTY, values.get( STATISTIC_RESULTS_PATH_PROPERTY ) );
		settings.setString( UISettings.LOADUI_WARN_ABOUT_OLD_STATISTICS_NAMES, values.get( WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY ) );
		settings.setString( UISettings.LOADUI_SHOW_PRICE_DIALOG, values.get( SHOW_CLOUD_TEST_PRICE_DIALOG_PROPERTY ) );

		// Uses the default-locale format, so in an English locale grouped input such as "1,000"
		// parses to 1000, and "2.7" becomes 2 after intValue.
		NumberFormat format = NumberFormat.getInstance();
		try
		{
			// If the count cannot be parsed, the stored autosave count is left as it was.
			int autosavedResultsCount = format.parse( values.get( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY ) ).intValue();
			// Clamps to at least 1, so "0" or "-3" is stored as "1".
			if( autosavedResultsCount < 1 )
			{
				autosavedResultsCount = 1;
			}
			settings.setString( UISettings.LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, String.valueOf( autosavedResultsCount ) );
		}
		catch( ParseException e )
		{
		}

		try
		{
			// Both numbers must parse: if either one fails, no event is posted and neither limit
			// is written.
			int maxThreads = format.parse( values.get( MAX_THREADS_PROPERTY ) ).intValue();
			int maxThreadQueue = format.parse( values.get( MAX_THREAD_QUEUE_PROPERTY ) ).intValue();

			// The event is posted asynchronously before the limits are stored, and it takes the
			// results path straight from the map rather than from settings.
			EventBus.getEventBus().postAsync( new LoadUIChangeSettingsEvent( maxThreads, maxThreadQueue, values.get( STATISTIC_RESULTS_PATH_PROPERTY ) ) );
			settings.setString( UISettings.LOADUI_MAX_THREADS_PROPERTY, String.valueOf( maxThreads ) );
			settings.setString( UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, String.valueOf( maxThreadQueue ) );
		}
		catch( ParseException e )
		{
		}
	}

	@Override
	public StringToStringMap getValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();

		// Every entry falls back to its default when the setting is absent, and numbers and
		// booleans are returned as strings.
		values.put( MAX_THREADS_PROPERTY, settings.getString( UISettings.LOADUI_MAX_THREADS_PROPERTY, String.valueOf( MAX_THREADS_DEFAULT ) ) );
		values.put( MAX_THREAD_QUEUE_PROPERTY, settings.getString( UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, String.valueOf( MAX_THREAD_QUEUE_DEFAULT ) ) );
		// The default path is resolved under the product data directory from "loadui" and
		// "results", then made absolute.
		values.put( STATISTIC_RESULTS_PATH_PROPERTY, settings.getString( UISettings.LOADUI_STATISTIC_RESULTS_PATH_PROPERTY, ReadyApiPaths.relativeToReadyApiDataDir( "loadui", STATISTIC_RESULTS_PATH_DEFAULT ).toFile().getAbsolutePath() ) );
		values.put( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, settings.getString( UISettings.LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, String.valueOf( STATISTIC_NUMBER_OF_AUTOSAVES_DEFAULT ) ) );
		values.put( WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY, settings.getString( UISettings.LOADUI_WARN_ABOUT_OLD_STATISTICS_NAMES, String.valueOf( WARN_ABOUT_OLD_STATISTICS_NAMES_DEFAULT ) ) );
		values.put( SHOW_CLOUD_TEST_PRICE_DIALOG_PROPERTY, settings.getString( UISettings.LOADUI_SHOW_PRICE_DIALOG, String.valueOf( SHOW_CLOUD_TEST_PRICE_DIALOG_DEFAULT ) ) );

		return values;
	}

	@Override
	public String getTitle()
	{
		return title;
	}
}
