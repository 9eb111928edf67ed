/*
 * Checks report generation three ways. The first test runs the command-line runner twice against a
 * local HTTP server, once for the project report and once for one test case's report, and reads
 * both PDFs back with PDFBox. The second test builds a project in memory, runs it twice through a
 * subclass of the runner, and reads the metrics rows of the project's result-metrics sub-report.
 * The third test points the static template directory of ReportTemplateGenerator at a temporary
 * folder and restores it afterwards. The second and third tests each install a new SoapUI core
 * with its settings file in the temporary directory.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.SoapUIProTestCaseRunner;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.reporting.reports.common.ReportMetric;
import com.eviware.soapui.reporting.reports.project.ProjectResultMetricsSubReportFactory.ProjectResultMetricsSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GenerateJasperReportTest {

    // Behind the licence check: the run the test case runner starts once the check has passed. The
    // test case report counts the assertions of the case's request step.
    @Test
    void projectReportPdfListsTheTestCasesAndTheirResults(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/greeting", exchange -> {
            byte[] body = "{\"greeting\":\"hello\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-R", "Project Report", "-F", "PDF", "-f",
                    dir.toString(), "-t", dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:"
                            + server.getAddress().getPort(), Path.of("examples", "demo-project.xml").toString() });
            // -c limits this run to "Passing TestCase"; its report lands in a folder per suite and
            // per case, named with underscores in place of spaces (see the path read below).
            new SoapUIProTestCaseRunner().runFromCommandLine(new String[] { "-c", "Passing TestCase", "-R", "TestCase Report",
                    "-F", "PDF", "-f", dir.toString(), "-t", dir.resolve("s.xml").toString(), "-PserviceUrl=http://127.0.0.1:"
                            + server.getAddress().getPort(), Path.of("examples", "demo-project.xml").toString() });
        } finally {
            server.stop(0);
        }
        // The PDF file is named after the report; try-with-resources closes the document even if
        // an assertion fails.
        try (PDDocument pdf = PDDocument.load(dir.resolve("Project Report.pdf").toFile())) {
            // The extracted text holds each name followed by its status, separated by a space,
            // which the checks below match.
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Demo TestSuite FAILED"), text);
            assertTrue(text.contains("Passing TestCase FINISHED"), text);
            assertTrue(text.contains("Failing TestCase FAILED"), text);
        }
        // the test case's HTTP step holds one assertion
        try (PDDocument pdf = PDDocument.load(dir.resolve("Demo_TestSuite/Passing_TestCase/TestCase Report.pdf").toFile())) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Number of Assertions 1"), text);
        }
    }

    // The project's result metrics describe the last run: a second run counts its own cases only.
    @Test
    void projectResultMetricsCountTheLastRunOnly(@TempDir Path dir) throws Exception {
        // A fresh core whose settings file sits in the temporary directory, so this test does not
        // read or write the user's settings.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlProjectPro project = new WsdlProjectPro();
        ((WsdlDelayTestStep) project.addNewTestSuite("Suite").addNewTestCase("Case").addTestStep("delay", "Wait"))
                .setDelayString("0");
        // The sub-report is created before the runs; its data source is built only afterwards,
        // from the project's state after the second run.
        ProjectResultMetricsSubReport report = new ProjectResultMetricsSubReport(project);
        // runProject is reached through an anonymous subclass of the runner, which calls it twice
        // in a row.
        var runner = new SoapUIProTestCaseRunner() {
            void runTwice(WsdlProject p) {
                runProject(p);
                runProject(p);
            }
        };
        // The project has one suite with one case, so counts of 1 after two runs show the second
        // run replaced the first run's figures instead of adding to them (which would give 2).
        runner.runTwice(project);

        // Each row of the data source is a ReportMetric; the loop collects them into a map from
        // name to value.
        ExportableJRBeanCollectionDataSource<?> data = (ExportableJRBeanCollectionDataSource<?>) report.buildDataSource(project);
        Map<String, String> metrics = new HashMap<>();
        for (int row = 0; row < data.getRowCount(); row++)
            metrics.put(((ReportMetric) data.getRow(row)).getName(), ((ReportMetric) data.getRow(row)).getValue());
        assertEquals("1", metrics.get("TestSuite Count"));
        assertEquals("1", metrics.get("TestCase Count"));
    }

    // The XML templates of the template folder are listed beside the project's own.
    @Test
    void xmlTemplatesOfTheTemplateFolderAreListed(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        Path templates = Files.createDirectory(dir.resolve("templates"));
        Files.writeString(templates.resolve("header.xml"), "<header>Demo</header>");
        // The static directory is saved here and put back in finally, so later tests see the
        // default template folder.
        File defaultDirectory = ReportTemplateGenerator.defaultTemplateDirectory;
        ReportTemplateGenerator.defaultTemplateDirectory = templates.toFile();
        try {
            // Templates are keyed by file name without the .xml suffix, so "header.xml" is found
            // under "header".
            XmlTemplate header = ReportTemplateGenerator.getAllXmlTemplates(new WsdlProjectPro()).get("header");
            assertTrue(header != null && header.getValue().contains("<header>Demo</header>"));
        } finally {
            ReportTemplateGenerator.defaultTemplateDirectory = defaultDirectory;
        }
    }
}
