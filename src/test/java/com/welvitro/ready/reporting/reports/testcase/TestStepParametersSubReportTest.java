/*
 * Builds a test case holding one delay step with a description and creates the step-parameters
 * sub-report for it. It checks the data source: one row, whose name column holds the step name and
 * whose parameters column lists the description and the delay, one per line.
 */
package com.welvitro.ready.reporting.reports.testcase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.reporting.engine.export.ExportableData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestStepParametersSubReportTest {

    @TempDir
    Path dir;

    @Test
    void listsEachStepWithItsDescriptionAndSettings() {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlTestCase testCase = new WsdlProjectPro().addNewTestSuite("Suite").addNewTestCase("Case");
        WsdlDelayTestStep delay = (WsdlDelayTestStep) testCase.addTestStep("delay", "Wait");
        delay.setDelayString("250");
        delay.setDescription("waits for the server");

        TestStepParametersSubReport report = new TestStepParametersSubReport(testCase);
        ExportableData data = (ExportableData) report.buildDataSource(testCase);

        List<String> columns = new ArrayList<>();
        // Columns are looked up by name, so the test does not depend on their order.
        for (int i = 0; i < data.getColumnCount(); i++) {
            columns.add(data.getColumnName(i));
        }
        assertEquals(1, data.getRowCount());
        assertEquals("Wait", data.getValueAt(0, columns.indexOf("name")));
        // The description comes first, then each setting as label: value, with the lines joined by
        // a newline.
        assertEquals("Description: waits for the server\nDelay: 250", data.getValueAt(0, columns.indexOf("parameters")));
    }
}
