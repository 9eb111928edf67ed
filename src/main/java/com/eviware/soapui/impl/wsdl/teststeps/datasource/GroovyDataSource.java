/*
 * Supplies data-source rows from a user-written Groovy script. prepare creates a script engine for
 * the test case once and loads the current script into it. Each next call binds result,
 * testRunner, context and log, runs the script, clears the bindings and returns the map the script
 * filled. A lazily built Swing editor reads and writes the script through getScript and setScript.
 * setScript also updates any existing engine and saves the configuration, which load and save keep
 * under the "script" key.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GroovyDataSource extends AbstractDataSource
{
	public static final String TYPE = "Groovy";
	private String script;
	private GroovyEditorComponent editor;
	private JPanel panel;
	private SoapUIScriptEngine scriptEngine;

	public GroovyDataSource()
	{
		super( TYPE, "Creates properties with a groovy script" );
	}

	public void load( TestCaseRunner runner, TestCaseRunContext context, List<String> names )
	{
	}

	public JComponent getPreparedProperties()
	{
		return null;
	}

	/**
	 * isExhausted is fixed at false, so the only end-of-data signal this class gives is next
	 * returning null.
	 */
	public boolean isLoaded()
	{
		return true;
	}

	public void prepare( TestCaseRunner runner, TestCaseRunContext context, List<String> names )
	{
		// The engine is created on the first prepare and reused afterwards; next dereferences it,
		// so prepare must run before the first next.
		if( scriptEngine == null )
			scriptEngine = SoapUIScriptEngineRegistry.create( runner.getTestCase() );

		scriptEngine.setScript( script );
	}

	public boolean isExhausted()
	{
		return false;
	}

	/**
	 * Synchronized because the engine's variable bindings are shared state, and concurrent calls
	 * would overwrite each other's result map.
	 */
	public synchronized StringToStringMap next( TestCaseRunner runner, TestCaseRunContext context, List<String> names )
	{
		StringToStringMap result = new StringToStringMap();

		scriptEngine.setVariable( "result", result );
		scriptEngine.setVariable( "testRunner", runner );
		scriptEngine.setVariable( "context", context );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );

		try
		{
			scriptEngine.run();
		}
		finally
		{
			// Clearing in finally drops the references to the runner and context even when the
			// script throws; the exception still propagates to the caller.
			scriptEngine.clearVariables();
		}

		// If the script sets result["id"] = "1", that one-entry map is returned; if it adds
		// nothing, null is returned.
		return result.isEmpty() ? null : result;
	}

	public JComponent getComponent()
	{
		if( panel == null )
		{
			panel = new JPanel( new BorderLayout() );

			editor = new GroovyEditorComponent( new GroovyEditorModel()
			{

				public String[] getKeywords()
				{
					// These match the variable names bound in next.
					return new String[] { "context", "result", "testRunner", "log" };
				}

				public Action getRunAction()
				{
					return null;
				}

				public String getScript()
				{
					return GroovyDataSource.this.getScript();
				}

				public Settings getSettings()
				{
					return GroovyDataSource.this.getDataSourceStep().getSettings();
				}

				public void setScript( String text )
				{
					GroovyDataSource.this.setScript( text );
				}

				public String getScriptName()
				{
					return "DataSource";
				}

				public void addPropertyChangeListener( PropertyChangeListener listener )
				{
				}

				public void removePropertyChangeListener( PropertyChangeListener listener )
				{
				}

				public ModelItem getModelItem()
				{
					return GroovyDataSource.this.getDataSourceStep();
				}
			}, null );

			PropertyExpansionPopupListener.enable( editor, getDataSourceStep() );
			panel.add( editor, BorderLayout.CENTER );
		}

		return panel;
	}

	protected void load( XmlObjectConfigurationReader reader )
	{
		// A configuration with no script entry yields an empty script.
		script = reader.readString( "script", "" );
	}

	protected void save( XmlObjectConfigurationBuilder builder )
	{
		builder.add( "script", script );
	}

	@Override
	public void release()
	{
		super.release();
		// the editor only exists once the component has been shown
		if( editor != null )
			editor.release();
		// The engine only exists once prepare has run.
		if( scriptEngine != null )
			scriptEngine.release();
	}

	public String getScript()
	{
		return script;
	}

	public void setScript( String script )
	{
		this.script = script;
		// Pushing the new text into the engine means edits take effect on the next run without
		// waiting for another prepare.
		if( scriptEngine != null )
			scriptEngine.setScript( this.script );
		saveConfig();
	}

	public void addExternalDependency( List<ExternalDependency> result )
	{
	}
}
