/*
 * Writes three Groovy classes into a script library, a listeners file that registers one of them
 * as a test-run listener, and an actions file that maps the other two as script actions with
 * parameters, then points system properties at those folders. The properties are set before the
 * SoapUI core is created. A test case with a single Groovy script step then runs; the listener
 * copies a context value the step set into a test case property. Afterwards the test syncs the
 * script library, builds the test case's actions, and fires Stamp and then Mark, checking that
 * each writes its own parameter.
 */
package com.eviware.soapui.support.scripting.listeners;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.action.swing.ActionListBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Action;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ScriptTestRunListenerTest {

    // Groovy classes of the script library serve as a test-run listener (declared in a listeners file)
    // and as a script action (mapped with its parameter in an actions file); a Groovy script step runs in
    // between.
    @Test
    void groovyListenerStepAndActionRun(@TempDir Path dir) throws Exception {
        Path scripts = Files.createDirectories(dir.resolve("scripts"));
        // After each run, Recorder copies the context value "said" into the test case property
        // "heard"; the assertion below sees it only if the listener ran after the script step.
        Files.writeString(scripts.resolve("Recorder.groovy"), "class Recorder extends "
                + "com.eviware.soapui.model.support.TestRunListenerAdapter {\n"
                + "  void afterRun(com.eviware.soapui.model.testsuite.TestCaseRunner r,"
                + " com.eviware.soapui.model.testsuite.TestCaseRunContext c) {\n"
                + "    r.testCase.setPropertyValue('heard', 'after ' + c.said) } }\n");
        // Stamp and Mark differ only in their action name and the property they set, so each
        // mapping can be told apart by its result.
        Files.writeString(scripts.resolve("Stamp.groovy"), "class Stamp extends "
                + "com.eviware.soapui.support.action.support.AbstractSoapUIAction {\n"
                + "  Stamp() { super('Stamp', '') }\n"
                + "  void perform(Object target, Object param) { target.setPropertyValue('stamp', param) } }\n");
        Files.writeString(scripts.resolve("Mark.groovy"), "class Mark extends "
                + "com.eviware.soapui.support.action.support.AbstractSoapUIAction {\n"
                + "  Mark() { super('Mark', '') }\n"
                + "  void perform(Object target, Object param) { target.setPropertyValue('mark', param) } }\n");
        Path listeners = Files.createDirectories(dir.resolve("listeners"));
        // The listener entry ties the Groovy class Recorder to ScriptTestRunListener, declared
        // under the TestRunListener interface.
        Files.writeString(listeners.resolve("demo-listeners.xml"), "<con:soapui-listeners "
                + "xmlns:con=\"http://eviware.com/soapui/config\"><con:listener id=\"recorder\" groovyClass=\"Recorder\" "
                + "listenerClass=\"" + ScriptTestRunListener.class.getName() + "\" "
                + "listenerInterface=\"com.eviware.soapui.model.testsuite.TestRunListener\"/></con:soapui-listeners>");
        Path actions = Files.createDirectories(dir.resolve("actions"));
        // Both mappings use the script action in the WsdlTestCaseActions group; the param lists
        // the Groovy class, then the value passed to perform ("Stamp,done" leads to stamp =
        // "done").
        Files.writeString(actions.resolve("demo-actions.xml"), "<con:soapui-actions xmlns:con=\"http://eviware.com/soapui/config\">"
                + "<con:actionGroup id=\"WsdlTestCaseActions\"><con:actionMapping actionId=\"SoapUIScriptAction\" name=\"Stamp\""
                + " param=\"Stamp,done\"/><con:actionMapping actionId=\"SoapUIScriptAction\" name=\"Mark\""
                + " param=\"Mark,seen\"/></con:actionGroup></con:soapui-actions>");
        System.setProperty("soapui.ext.actions", actions.toString());
        System.setProperty("soapui.scripting.library", scripts.toString());
        System.setProperty("soapui.ext.listeners", listeners.toString());
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));

        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        ((WsdlGroovyScriptTestStep) testCase.addTestStep("groovy", "Say")).setScript("context.said = 'hello'");
        // The test checks the runner's status right after this call returns.
        WsdlTestCaseRunner runner = testCase.run(new PropertiesMap(), false);

        // The runner's reason serves as the failure message if the run did not finish.
        assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
        assertEquals("after hello", testCase.getPropertyValue("heard"));

        // Without a licence the core runs in courtesy mode: its script library syncs only when asked.
        SoapUIPro.getSoapUIGroovyClassLoader().syncExternalClasses(true);
        // buildActions includes the mapped script actions; only the one named "Stamp" is fired,
        // with a null event.
        for (Action action : ActionListBuilder.buildActions(testCase)) {
            if ("Stamp".equals(action.getValue(Action.NAME))) {
                action.actionPerformed(null);
            }
        }
        assertEquals("done", testCase.getPropertyValue("stamp"));
        // the second mapping runs its own class, not the one the first call loaded
        for (Action action : ActionListBuilder.buildActions(testCase)) {
            if ("Mark".equals(action.getValue(Action.NAME))) {
                action.actionPerformed(null);
            }
        }
        assertEquals("seen", testCase.getPropertyValue("mark"));
        // stamp is still "done", so firing Mark ran Mark's own class instead of Stamp's again.
        assertEquals("done", testCase.getPropertyValue("stamp"));
    }
}
