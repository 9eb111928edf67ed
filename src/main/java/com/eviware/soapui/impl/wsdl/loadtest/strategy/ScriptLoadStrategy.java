/*
 * Runs a load test whose thread count is set by a user script. The script text is stored in the
 * configuration XML under "script" and kept in step with the script engine by the constructor and
 * setScript. beforeLoadTest saves the current thread count and disables the Edit action. Each
 * recalculate binds the runner, context and log, runs the script, and applies a non-null result as
 * the new thread count. afterLoadTest restores the saved count and re-enables editing, and
 * configure opens a reusable dialog for editing the script.
 */
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.xmlbeans.XmlObject;

public class ScriptLoadStrategy extends AbstractLoadStrategy
{
	public static final String STRATEGY_TYPE = "Script";
	/**
	 * Null when the strategy is built without a configuration or the configuration has no "script"
	 * entry.
	 */
	String script;
	private JPanel configurationPanel;
	/**
	 * Created again in getConfigurationPanel, so the Edit button and the before/after hooks share
	 * one instance only once the panel has been built.
	 */
	private ConfigureAction configureAction = new ConfigureAction();

	private SimpleDialog dialog;
	private SoapUIScriptEngine scriptEngine;
	/**
	 * Thread count captured in beforeLoadTest so that afterLoadTest can undo whatever counts the
	 * script set during the run.
	 */
	private long originalThreadCount;

	public ScriptLoadStrategy( XmlObject config, WsdlLoadTest loadTest )
	{
		super( STRATEGY_TYPE, loadTest );
		scriptEngine = SoapUIScriptEngineRegistry.create( loadTest );

		// A null config comes from Factory.create, which leaves the script and engine unset.
		if( config != null )
		{
			XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( config );
			script = reader.readString( "script", null );
			scriptEngine.setScript( script );
		}
	}

	public XmlObject getConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		builder.add( "script", script );

		return builder.finish();
	}

	public void beforeLoadTest( LoadTestRunner runner, LoadTestRunContext runContext )
	{
		super.beforeLoadTest( runner, runContext );

		WsdlLoadTest loadTest = (WsdlLoadTest)runner.getLoadTest();
		originalThreadCount = loadTest.getThreadCount();

		// Blocks edits to the script while the test is running.
		configureAction.setEnabled( false );
	}

	@Override
	public void afterLoadTest( LoadTestRunner runner, LoadTestRunContext runContext )
	{
		WsdlLoadTest loadTest = (WsdlLoadTest)runner.getLoadTest();
		// Puts back the count from before the run, so a script that raised threads from 5 to 20
		// leaves the test at 5 afterwards.
		loadTest.setThreadCount( originalThreadCount );

		configureAction.setEnabled( true );
	}

	public void recalculate( LoadTestRunner runner, LoadTestRunContext runContext )
	{
		try
		{
			// These three names match the variables the editor model advertises in configure.
			scriptEngine.setVariable( "loadTestRunner", runner );
			scriptEngine.setVariable( "context", runContext );
			scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );

			// The result is read through toString: a script returning 10 sets 10 threads, while
			// "abc" or "10.5" throws NumberFormatException, which is caught and logged with the
			// count left as it was.
			Object result = scriptEngine.run();
			// A null result leaves the thread count unchanged for this recalculation.
			if( result != null )
			{
				WsdlLoadTest loadTest = (WsdlLoadTest)runner.getLoadTest();
				loadTest.setThreadCount( Integer.parseInt( result.toString() ) );
			}
		}
		catch( Throwable e )
		{
			SoapUI.logError( e );
		}
		finally
		{
			// Runs even when the script fails, so the runner and context are not kept bound
			// between calls.
			scriptEngine.clearVariables();
		}
	}

	public static class Factory implements LoadStrategyFactory
	{
		public String getType()
		{
			return STRATEGY_TYPE;
		}

		/**
		 * Rebuilds a strategy from a saved configuration; create below makes one with no script.
		 */
		public LoadStrategy build( XmlObject config, WsdlLoadTest loadTest )
		{
			return new ScriptLoadStrategy( config, loadTest );
		}

		public LoadStrategy create( WsdlLoadTest loadTest )
		{
			return new ScriptLoadStrategy( null, loadTest );
		}
	}

	private class ConfigureAction extends AbstractAction
	{

		private ScriptLoadStrategy strategy;

		public ConfigureAction()
		{
			super( "Edit" );
			strategy = ScriptLoadStrategy.this;
			putValue( Action.SHORT_DESCRIPTION, "Edit Scipt Load Strategy" );
		}

		public void actionPerformed( ActionEvent e )
		{
			strategy.configure();
		}
	}

	public JComponent getConfigurationPanel()
	{
		if( configurationPanel == null )
		{
			ButtonBarBuilder builder = new ButtonBarBuilder();

			// Binds the displayed button to the action that the before/after hooks toggle.
			configureAction = new ConfigureAction();
			JButton configureButton = new JButton( configureAction );
			builder.addFixed( configureButton );

			configurationPanel = builder.getPanel();
		}

		return configurationPanel;
	}

	public void configure()
	{
		// The dialog is built once and reused on later calls, so its content and saved-script hook
		// persist.
		if( dialog == null )
		{
			dialog = new SimpleDialog( "Script Strategy", "Sets the number of threads via a script", null )
			{
				// Script text as it was when the dialog was shown, used to revert on Cancel.
				private String savedScript;

				@Override
				protected Component buildContent()
				{
					JPanel panel = new JPanel( new BorderLayout() );
					panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
					panel.add( new GroovyEditorComponent( new AbstractGroovyEditorModel( new String[] {
							"loadTestRunner", "context", "log" }, getLoadTest(), "Script Strategy" )
					{
						@Override
						public String getScript()
						{
							return script;
						}

						@Override
						public void setScript( String text )
						{
							// Editor changes go straight to the strategy, so OK has nothing left
							// to apply.
							ScriptLoadStrategy.this.setScript( text );
						}
					}, null ) );

					return panel;
				}

				@Override
				protected boolean handleOk()
				{
					return true;
				}

				@Override
				protected boolean handleCancel()
				{
					// Restores the pre-dialog text through setScript, which also resets the engine
					// and fires a configuration change.
					setScript( savedScript );
					return true;
				}

				@Override
				protected void beforeShow()
				{
					savedScript = script;
				}
			};
			dialog.setSize( 500, 400 );
		}

		dialog.setVisible( true );
	}

	/**
	 * Updates the field and the engine together and notifies listeners, so any later getConfig
	 * call saves the same text the engine runs.
	 */
	public void setScript( String script )
	{
		this.script = script;
		scriptEngine.setScript( this.script );
		notifyConfigurationChanged();
	}

}
