/*
 * Runs a three-step Groovy test case under the debug runner, with a SoapUI Pro core created with
 * `false` and a settings file in the temp dir. Step i stores `s<i>` = `done` in the run context,
 * so the keys that are set show how far the runner got. A breakpoint on Step1 pauses the run,
 * `setStepNext(true)` plus `resume` advances exactly one step, and `setStepNext(false)` plus
 * `resume` runs to the end.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.panels.testcase.DebugPropertiesContainerPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Behind the licence check (the Debugging tab shows its licence button without one): the runner
 * that tab starts stops at a breakpoint, steps and continues; the panel beside it shows the context.
 */
class DebugTestCaseRunnerTest {

    @Test
    void stopsAtBreakPointStepsAndContinues(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        WsdlTestCasePro testCase = (WsdlTestCasePro) new WsdlProjectPro().addNewTestSuite("Suite").addNewTestCase("Case");
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            WsdlGroovyScriptTestStep step = (WsdlGroovyScriptTestStep) testCase.addTestStep("groovy", "Step" + i);
            step.setScript("context.setProperty('s" + i + "', 'done')");
            ids[i] = step.getId();
        }
        // A left click on a step that has no breakpoint leaves it ENABLED, as the next line
        // checks.
        testCase.getBreakPoints().updateBreakPointOnLeftClick(ids[1]);
        assertEquals(BreakPoint.State.ENABLED, testCase.getBreakPoints().getBreakPointState(ids[1]));

        DebugTestCaseRunner runner = new DebugTestCaseRunner(testCase, new StringToObjectMap());
        // The panel is built against the runner and then discarded, the way the Debugging tab
        // places it next to the runner.
        new DebugPropertiesContainerPanel(testCase, runner);
        runner.start();
        // After 1.5 s Step0 has run, and the runner sits at the breakpoint on Step1. Its status is
        // still RUNNING and `s1` is unset.
        Thread.sleep(1500);
        assertEquals(TestRunner.Status.RUNNING, runner.getStatus());
        assertEquals("done", runner.getRunContext().getProperty("s0"));
        assertNull(runner.getRunContext().getProperty("s1"));

        // With step-next set, the resume runs Step1 only, so `s1` is set and `s2` is not.
        runner.setStepNext(true);
        runner.resume();
        Thread.sleep(1000);
        assertEquals("done", runner.getRunContext().getProperty("s1"));
        assertNull(runner.getRunContext().getProperty("s2"));

        // Clearing step-next lets the resume run Step2 and finish, and `waitUntilFinished` blocks
        // until then.
        runner.setStepNext(false);
        runner.resume();
        runner.waitUntilFinished();
        assertEquals("done", runner.getRunContext().getProperty("s2"));
        assertEquals(TestRunner.Status.FINISHED, runner.getStatus());
    }
}
