/*
 * Passes the data-sink properties to a user Groovy script rather than writing them anywhere
 * itself. The script text is read from and saved to the step configuration, and it is edited in a
 * cached GroovyEditorComponent whose model writes each edit back into the script field. prepare
 * must run before save, because it creates the script engine once from the test case and loads the
 * current script into it. Each save call binds properties, testRunner, context and log as
 * variables, runs the script, then clears them again. release frees the editor and the engine.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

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

public class GroovyDataSink extends AbstractDataSink {
	public static final String TYPE = "Groovy";

	private String script;
	private GroovyEditorComponent editor;
	private JPanel panel;
	private SoapUIScriptEngine scriptEngine;

	public GroovyDataSink() {
		super(TYPE, "Processes properties with a groovy script");
	}

	/**
	 * A sink has no data to load in advance, so this method does nothing and isLoaded always
	 * reports true.
	 */
	public void load(TestCaseRunner runner, TestCaseRunContext context, List<String> propertyNames) {
	}

	public boolean isLoaded() {
		return true;
	}

	public JComponent getComponent() {
		if (panel == null) {
			panel = new JPanel(new BorderLayout());
			// The editor model offers as keywords the four variable names that save binds, has no
			// run action, and ignores property change listeners.
			editor = new GroovyEditorComponent(new GroovyEditorModel() {
				public String[] getKeywords() {
					return new String[] { "context", "properties", "testRunner", "log" };
				}

				public Action getRunAction() {
					return null;
				}

				public String getScript() {
					return script;
				}

				public Settings getSettings() {
					return getDataSinkStep().getSettings();
				}

				// If the engine already exists, it receives the new text at once, so the next run
				// of the engine uses the edited script.
				public void setScript(String text) {
					script = text;
					if (scriptEngine != null) {
						scriptEngine.setScript(script);
					}
					saveConfig();
				}

				public String getScriptName() {
					return "DataSink";
				}

				public void addPropertyChangeListener(PropertyChangeListener listener) {
				}

				public void removePropertyChangeListener(PropertyChangeListener listener) {
				}

				public ModelItem getModelItem() {
					return getDataSinkStep();
				}
			}, null);

			PropertyExpansionPopupListener.enable(editor, getDataSinkStep());

			panel.add(editor, BorderLayout.CENTER);
		}

		return panel;
	}

	@Override
	protected void load(XmlObjectConfigurationReader configurationReader) {
		script = configurationReader.readString("script", "");
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder configuration) {
		configuration.add("script", script);
	}

	@Override
	public void release() {
		super.release();
		if (editor != null)
			editor.release();

		if (scriptEngine != null)
			scriptEngine.release();
	}

	@Override
	public void prepare(TestCaseRunner testRunner, TestCaseRunContext context) {
		// The engine is created once and reused across runs. The script is set again on every
		// prepare so that it matches the current text.
		if (scriptEngine == null) {
			scriptEngine = SoapUIScriptEngineRegistry.create(testRunner.getTestCase());
		}
		scriptEngine.setScript(script);
	}

	@Override
	public boolean save(TestCaseRunner testRunner, TestCaseRunContext context, StringToStringMap properties) {
		scriptEngine.setVariable("properties", properties);
		scriptEngine.setVariable("testRunner", testRunner);
		scriptEngine.setVariable("context", context);
		scriptEngine.setVariable("log", SoapUI.ensureGroovyLog());

		try {
			scriptEngine.run();
		} finally {
			scriptEngine.clearVariables();
		}
		return true;
	}

	/**
	 * This sink reads and writes no external files, so it adds no dependencies.
	 */
	@Override
	public void addExternalDependency(List<ExternalDependency> result) {
	}
}
