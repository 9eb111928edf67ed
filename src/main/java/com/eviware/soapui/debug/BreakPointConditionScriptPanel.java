/*
 * Wraps a Groovy editor bound to one breakpoint's condition script, so edits in the editor read
 * and write the script through BreakPoint. The editor's run action executes the script once
 * against a mock runner and context built for the breakpoint's test case, and shows any exception
 * in an error dialog; the script's return value is discarded.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

/**
 * BreakPoint Condition Script panel
 * 
 * @module Debug
 */

public class BreakPointConditionScriptPanel extends JPanel
{
	@CheckForNull
	private GroovyEditorComponent groovyEditor;

	public BreakPointConditionScriptPanel( BreakPoint breakPoint )
	{
		super( new BorderLayout() );

		groovyEditor = new GroovyEditorComponent( new ScriptGroovyEditorModel( breakPoint ), null );
		add( groovyEditor );
	}

	/**
	 * Editor model offering the variables log, context, testRunner and testCase, the same names
	 * runScript binds.
	 */
	private class ScriptGroovyEditorModel extends AbstractGroovyEditorModel
	{
		@CheckForNull
		private BreakPoint breakPoint;

		public ScriptGroovyEditorModel( BreakPoint breakPoint )
		{
			super( new String[] { "log", "context", "testRunner", "testCase" }, breakPoint.getTestCase().getModelItem(),
					"" );
			this.breakPoint = breakPoint;
		}

		@Override
		public String getScript()
		{
			if( breakPoint != null )
			{
				return breakPoint.getConditionScript();
			}
			return "";
		}

		@Override
		public void setScript( String script )
		{
			if( breakPoint != null )
			{
				breakPoint.setConditionScript( script );
			}
		}

		@Override
		public Action createRunAction()
		{
			return new AbstractAction()
			{
				// Trial run only: execute is not called, so the breakpoint's stored result is left
				// unchanged.
				public void actionPerformed( ActionEvent arg0 )
				{
					try
					{
						if( breakPoint != null )
						{
							MockTestRunner runner = new MockTestRunner( breakPoint.getTestCase(), SoapUI.ensureGroovyLog() );
							MockTestRunContext context = new MockTestRunContext( runner, null );
							breakPoint.runScript( context, runner );
						}
					}
					catch( Exception ex )
					{
						UISupport.showErrorMessage( ex );
					}
				}
			};
		}
	}

	/**
	 * Exposed so the options panel can enable the editor only while the condition is on.
	 */
	public GroovyEditorComponent getGroovyEditor()
	{
		return this.groovyEditor;
	}
}
