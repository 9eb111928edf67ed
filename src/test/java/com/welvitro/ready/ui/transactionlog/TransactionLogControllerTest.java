/*
 * Drives a test suite's desktop panel end to end against a temporary directory. The first test
 * runs a two-step test case, then reads and filters the transaction log lines and status. It then
 * works the run history table through stubbed dialogs and checks the records stored on disk. The
 * second test writes a records file by hand and checks that starting a run leaves its bytes as
 * they were. Both tests install a fresh core with its settings file in the temp directory before
 * building any model.
 */
package com.welvitro.ready.ui.transactionlog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuitePanelBuilder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.history.TestRunRecords;
import com.welvitro.ready.history.view.ClientTransactionLogView;
import com.welvitro.ready.history.view.TestRunHistoryView;
import com.welvitro.ready.history.view.TestRunWrapperView;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test suite's desktop panel logs the runs of its test cases and lists them as recorded runs,
 * which its actions rename, save, baseline, show again and delete.
 */
class TransactionLogControllerTest {

    /**
     * JUnit gives each test its own empty directory here. The first test points the data directory
     * property at it, and the second writes the records file into it directly.
     */
    @TempDir
    Path dir;

    static void flush() throws Exception {
        // Queues an empty task on the event dispatch thread and waits for it, so UI updates queued
        // before the call have run when it returns. The assertions after each run, filter or
        // action depend on that.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static WsdlGroovyScriptTestStep script(WsdlTestCase testCase, String name, String script) {
        // The cast relies on the "groovy" step type creating a Groovy script step; the step takes
        // the given name.
        WsdlGroovyScriptTestStep step = (WsdlGroovyScriptTestStep) testCase.addTestStep("groovy", name);
        step.setScript(script);
        return step;
    }

    @Test
    void logsTestCaseRunsAndActsOnTheRecordedRuns() throws Exception {
        // Set before the core is created, which points the data directory at the temp directory.
        System.setProperty("apistudio.datadir", dir.toString());
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestSuitePro suite = (WsdlTestSuitePro) project.addNewTestSuite("Suite");
        WsdlTestCase testCase = suite.addNewTestCase("Login");
        // This script only yields a string and passes, while the next one's assert false fails.
        // The run therefore has one OK step, one FAILED step and an overall Failed status.
        script(testCase, "Get token", "'token'");
        script(testCase, "Check user", "assert false");

        TestRunWrapperView panel = (TestRunWrapperView) new ProWsdlTestSuitePanelBuilder()
                .buildDesktopPanel(suite);
        ClientTransactionLogView log = panel.getTransactionLog();
        // The log is marked as displayed before the run so the run's lines reach it as they come.
        log.getController().setDisplayed(true);
        testCase.run(new PropertiesMap(), false);
        flush();

        List<String> lines = log.getLines();
        assertEquals("Login", lines.get(0));
        assertTrue(lines.get(1).startsWith("TestCase [Login] started at"), lines.toString());
        assertTrue(lines.get(2).startsWith("Step 1 [Get token] OK"), lines.toString());
        assertTrue(lines.get(3).startsWith("Step 2 [Check user] FAILED"), lines.toString());
        assertEquals("Failed", log.getStatusText());
        // Filtering on FAILED hides the passing step's line and keeps the failing one.
        log.setFilter(new TestStepResultStatusFilter(TestStepStatus.FAILED));
        flush();
        assertFalse(log.getLines().stream().anyMatch(line -> line.contains("[Get token]")));
        assertTrue(log.getLines().stream().anyMatch(line -> line.contains("[Check user]")));

        // Answers dialogs by method name: prompt gives Nightly, confirm gives true, and any other
        // method gets null. This lets rename, save and delete go ahead without a user.
        UISupport.setDialogs((XDialogs) Proxy.newProxyInstance(XDialogs.class.getClassLoader(),
                new Class<?>[] { XDialogs.class }, (p, m, a) -> Map.of("prompt", "Nightly", "confirm", true).get(m.getName())));
        TestRunHistoryView history = panel.getTestRunHistory();
        // The one run above yields exactly one row.
        assertEquals(1, history.getTable().getRowCount());
        history.select(0);
        // The numbers are positions in the history's action list; position 2, used further down,
        // is delete.
        for (int action : new int[] { 1, 3, 4 }) { // rename, save, baseline
            history.perform(history.getActions().get(action));
        }
        // A second TestRunRecords reading the same file shows that the new name, the keep-forever
        // flag and the baseline flag reached the file.
        TestRun run = new TestRunRecords(TestRunRecords.getInstance().getFile()).getRuns(suite.getId()).get(0);
        assertEquals("Nightly", run.getModelItemName());
        assertTrue(run.isKeptForever());
        assertTrue(run.isBaseline());

        // Shows the stored run in the same log view, whose first line then names the renamed run
        // instead of the live test case.
        panel.showTransactionLog(TestRunRecords.getInstance().getRuns(suite.getId()).get(0), suite);
        flush();
        assertTrue(log.getLines().get(0).startsWith("Test run [Nightly]"), log.getLines().toString());

        // Deleting empties the table, the stored records and the log that was showing the run.
        history.select(0);
        history.perform(history.getActions().get(2)); // delete
        flush();
        assertEquals(0, history.getTable().getRowCount());
        assertTrue(TestRunRecords.getInstance().getRuns(suite.getId()).isEmpty());
        assertTrue(log.getLines().isEmpty());
        panel.onClose(false);
    }

    @Test
    void keepsTheStoredRunsWhenTheRecordsFileCannotBeRead() throws Exception {
        // No data directory property here; the records file is handed to TestRunRecords directly.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        Path file = dir.resolve("testruns.properties");
        // Written in the ISO-8859-1 encoding of properties files, which the records reader cannot
        // decode.
        byte[] stored = "schema.version=1\nrun.a=true|suite-1|1|true|Caf\u00e9 nightly\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(file, stored);

        // Starts a run for a new suite after the read failure. The check below requires the file
        // to stay byte for byte as written.
        new TestRunRecords(file).startRun(new WsdlProjectPro().addNewTestSuite("Suite"));

        assertArrayEquals(stored, Files.readAllBytes(file));
    }
}
