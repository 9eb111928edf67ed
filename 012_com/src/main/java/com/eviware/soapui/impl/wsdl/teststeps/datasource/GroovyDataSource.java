/*
 * Supplies data-source rows by running a user-written Groovy script once per row, with the script
 * filling a string map bound as result. prepare creates the script engine for the test case on
 * first use and loads the current script. Each next call binds result, testRunner, context and
 * log, runs the script, clears the bindings, and returns the map, or null when the script left it
 * empty. getComponent lazily builds an editor whose model reads and writes the same script field,
 * and setScript pushes edits into an existing engine and saves the configuration, which load and
 * save keep under the key "script".
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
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

public class GroovyDataSource extends AbstractDataSource {

    public static final MessageSupport messages = MessageSupport.getMessages(GroovyDataSource.class);
    public static final String TYPE = "Groovy";
    private String script;
    private GroovyEditorComponent editor;
    private JPanel editorPanel;
    /**
     * Created by the first prepare and reused afterwards; it is null until then, so next depends
     * on prepare having run.
     */
    private SoapUIScriptEngine scriptEngine;

    public GroovyDataSource() {
        super(TYPE, "Creates properties with a groovy script");
    }

    @Override
    public void load(TestCaseRunner runner, TestCaseRunContext context, List<String> names) {

    }

    @Override
    public JComponent getPreparedProperties() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext context, List<String> names) throws Exception {
        // The engine is built once per instance and kept; later prepares only reload the script,
        // so edits made since the last run take effect.
        if (scriptEngine == null) {
            scriptEngine = SoapUIScriptEngineRegistry.create(runner.getTestCase());
        }

        scriptEngine.setScript(script);


        sendAnalytics(ReadyApiActions.GROOVY_DATASOURCE);
    }

    @Override
    public boolean isExhausted() {
        // Never reports exhaustion; the null that next returns for an empty result is this class's
        // only signal that the script produced no row.
        return false;
    }

    /**
     * Synchronized because all calls share one engine and its variable bindings, so two
     * overlapping runs would otherwise overwrite each other's result and context.
     */
    @Override
    public synchronized StringToStringMap next(TestCaseRunner runner, TestCaseRunContext context, List<String> names)
            throws Exception {

        StringToStringMap result = new StringToStringMap();
        scriptEngine.setVariable("result", result);
        scriptEngine.setVariable("testRunner", runner);
        scriptEngine.setVariable("context", context);
        scriptEngine.setVariable("log", SoapUI.ensureGroovyLog());
        // Bindings are cleared in finally so a failing script leaves no runner or context
        // reference behind; the exception still propagates to the caller.
        try {
            scriptEngine.run();
        } finally {
            scriptEngine.clearVariables();
        }
        // For example, a script that only runs result["id"] = "7" returns a one-entry map, while
        // one that sets nothing returns null.
        if(result.isEmpty()) {
            return null;
        }

        return result;
    }

    @Override
    public JComponent getComponent() {
        if (editorPanel == null) {
            editorPanel = new JPanel(new BorderLayout());
            editor = new GroovyEditorComponent(new GroovyEditorModel() {
                @Override
                public String[] getKeywords() {
                    return new String[]{"context", "result", "testRunner", "log"};
                }

                @Override
                public Action getRunAction() {
                    return null;
                }

                @Override
                public String getScript() {
                    String script = GroovyDataSource.this.getScript();
                    // An empty stored script shows a sample from the message bundle in the editor;
                    // this fallback does not write that sample into the script field.
                    if (StringUtils.isNullOrEmpty(script)) {
                        script = messages.get("GroovyDataSource.CTA.SampleScript");
                    }
                    return script;
                }

                @Override
                public Settings getSettings() {
                    return getDataSourceContainer().getModelItem().getSettings();
                }

                @Override
                public void setScript(String script) {
                    GroovyDataSource.this.setScript(script);
                }

                @Override
                public String getScriptName() {
                    return "DataSource";
                }

                @Override
                public void addPropertyChangeListener(PropertyChangeListener listener) {

                }

                @Override
                public void removePropertyChangeListener(PropertyChangeListener listener) {

                }

                @Override
                public String getKeywordType(String keyword) {
                    if (keyword.equals("context")) {
                        return TestCaseRunContext.class.getName();
                    }

                    if (keyword.equals("result")) {
                        return StringToStringMap.class.getName();
                    }

                    if (keyword.equals("testRunner")) {
                        return TestCaseRunner.class.getName();
                    }

                    // Any name outside the four bound variables has no known type and yields null.
                    return keyword.equals("log") ? "org.apache.log4j.Logger" : null;
                }

                @Override
                public ModelItem getModelItem() {
                    return getDataSourceContainer().getModelItem();
                }
            }, null);

            PropertyExpansionPopupListener.enable(editor, getDataSourceContainer().getModelItem());

            editorPanel.add(editor, BorderLayout.CENTER);
        }

        return editorPanel;

    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        // A configuration without a script entry loads as an empty string rather than null.
        script = reader.readString("script", "");
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder xmlObjectBuilder) {
        xmlObjectBuilder.add("script", script);
    }

    @Override
    public void release() {
        super.release();
        // the editor only exists once the component has been shown
        if (editor != null) {
            editor.release();
        }
        if (scriptEngine != null) {
            scriptEngine.release();
        }
    }

    public String getScript() {
        return script;
    }

    /**
     * Pushing the new text into an existing engine keeps a prepared data source in step with the
     * editor, and saveConfig persists it straight away.
     */
    public void setScript(String script) {
        this.script = script;
        if (scriptEngine != null) {
            scriptEngine.setScript(this.script);
        }
        saveConfig();
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies) {
    }
}
