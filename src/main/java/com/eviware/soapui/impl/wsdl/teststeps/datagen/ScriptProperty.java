/*
 * Produces a property value by running a user-written script through a SoapUI script engine. The
 * script text is read from and saved to the property configuration. The engine is created in load,
 * or lazily on the first getValue. Each getValue call binds context, testRunner and log, runs the
 * script, turns the result into a string and clears the bindings. The editor panel lets the user
 * edit the script and run it against a mock runner to preview the result.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ScriptProperty extends AbstractDataGeneratorProperty
{
	public static final String TYPE = "Script";
	private final static Logger log = Logger.getLogger( ScriptProperty.class );
	/**
	 * Script text, or null when none is configured; getValue returns null without running anything
	 * when StringUtils.hasContent rejects it.
	 */
	String script;
	/**
	 * One engine per property, reused for every evaluation, so its variable bindings are shared
	 * state between callers.
	 */
	private SoapUIScriptEngine scriptEngine;

	public ScriptProperty()
	{
		super( TYPE, "Generates property value using a groovy script", true );
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		script = reader.readString( "script", null );
		// The engine is created even when there is no script, but a script is only assigned when
		// one was stored.
		scriptEngine = SoapUIScriptEngineRegistry.create( getModelItem() );
		if( script != null )
			scriptEngine.setScript( script );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		builder.add( "script", script );
	}

	/**
	 * Synchronized because the single engine's variables are set, run and cleared in sequence; two
	 * concurrent callers would otherwise overwrite each other's bindings mid-run.
	 */
	public synchronized String getValue( TestCaseRunContext context, TestCaseRunner runner )
	{
		if( !StringUtils.hasContent( script ) )
			return null;

		// Covers the case where load has not created an engine yet.
		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( getModelItem() );
			scriptEngine.setScript( script );
		}

		try
		{
			// These names match the keywords the editor offers in buildUI.
			scriptEngine.setVariable( "context", context );
			scriptEngine.setVariable( "testRunner", runner );
			scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );

			Object obj = scriptEngine.run();
			// A script that returns 42 yields "42"; a script that returns null yields null.
			return obj == null ? null : obj.toString();
		}
		catch( Throwable ex )
		{
			// A failing script does not propagate: the error is logged and its message becomes the
			// generated value.
			SoapUI.logError( ex );
			return ex.getMessage();
		}
		finally
		{
			// Runs on success and on failure, so the bindings from one run never remain in the
			// engine for the next.
			scriptEngine.clearVariables();
		}
	}

	@Override
	public void release()
	{
		super.release();
		scriptEngine.release();
	}

	public String getScript()
	{
		return script;
	}

	public void setScript( String script )
	{
		this.script = script;
		scriptEngine.setScript( script );
		saveConfig();
	}

	@Override
	protected JComponent buildUI()
	{
		JPanel panel = new JPanel( new BorderLayout() );

		// The model connects the editor to this property: edits go through
		// ScriptProperty.setScript, and the run action evaluates the current script.
		panel.add( new GroovyEditorComponent( new GroovyEditorModel()
		{
			public String[] getKeywords()
			{
				return new String[] { "context", "testRunner", "log" };
			}

			public Action getRunAction()
			{
				return new AbstractAction()
				{
					public void actionPerformed( ActionEvent arg0 )
					{
						// The preview uses a MockTestRunner for the test case and a
						// MockTestRunContext for the step, so the script sees a context and runner
						// without a real test run.
						MockTestRunner runner = new MockTestRunner( getTestCase() );
						MockTestRunContext context = new MockTestRunContext( runner, getDataGeneratorStep() );
						UISupport.showInfoMessage( ScriptProperty.this.getValue( context, runner ), "Returned Value" );
					}
				};
			}

			public String getScript()
			{
				return script;
			}

			public String getScriptName()
			{
				return "Property";
			}

			public Settings getSettings()
			{
				return getModelItem().getSettings();
			}

			public void setScript( String script )
			{
				ScriptProperty.this.setScript( script );
			}

			// Listener registration is ignored; this model never reports changes.
			public void addPropertyChangeListener( PropertyChangeListener listener )
			{
			}

			public ModelItem getModelItem()
			{
				return getDataGeneratorStep();
			}

			public void removePropertyChangeListener( PropertyChangeListener listener )
			{
			}
		}, null ), BorderLayout.CENTER );

		return panel;
	}

	public boolean isRequestPart()
	{
		return false;
	}
}
