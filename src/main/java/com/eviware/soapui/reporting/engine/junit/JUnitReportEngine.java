/*
 * Turns collected JUnit test results into an HTML report through XSLT. getGeneratableReports wraps
 * each JUnit sub-report of a model item report in a GeneratableJUnitReport, whose generate calls
 * createReport. createReport resolves the output folder and writes report.xml there through
 * createReportDocument. It then runs that file through one of two stylesheet transformers, cached
 * in a static map keyed by the style names, and returns the file URL of index.html in the folder.
 * Every failure, checked or not, is rethrown unchecked through sneakyThrow.
 */
package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.junit.TestsuiteDocument;
import com.eviware.soapui.junit.Testsuites;
import com.eviware.soapui.junit.TestsuitesDocument;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.report.JUnitReport;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.processor.TransformerFactoryImpl;
import org.apache.xmlbeans.XmlOptions;

public class JUnitReportEngine implements ReportEngine {

	public static final String SINGLE_PAGE_PRINT_REPORT_FORMAT = "Single Page (Print)";
	public static final String MULTIPLE_PAGES_REPORT_FORMAT = "Multiple Pages";

	/**
	 * The map is filled on the first createReport call and then reused by every later call,
	 * including the output.dir parameter that each use overwrites.
	 */
	private static Map<String, Transformer> transformers;

	public Collection<? extends GeneratableReport> getGeneratableReports(ModelItemReport report) {
		List<GeneratableReport> result = new ArrayList<GeneratableReport>();
		Collection<JUnitSubReport> subreports = report.getSubReportsByType(JUnitSubReport.class);
		for (JUnitSubReport subreport : subreports) {
			result.add(new GeneratableJUnitReport(subreport, report.getModelItem()));
		}
		return result;
	}

	public static String createReport(String reportPath, JUnitReportCollector jUnitCollector, ModelItem modelItem,
			String reportStyle) {
		try {
			// An empty path opens a directory chooser that starts at the working directory;
			// cancelling returns null and writes nothing.
			if (StringUtils.isNullOrEmpty(reportPath)) {
				File file = UISupport.getFileDialogs().saveAsDirectory(null, "JUnit Report Output Directory", new File("."));
				if (file == null) {
					return null;
				}
				reportPath = file.getAbsolutePath();
			}

			// If the resolved path is still empty, the report is written into the working
			// directory.
			if (StringUtils.isNullOrEmpty(reportPath)) {
				reportPath = ".";
			}

			// For reportPath "out" on Unix this writes "out/report.xml", which is the file the
			// transformer reads below.
			createReportDocument( reportPath + File.separatorChar + "report.xml", jUnitCollector, modelItem );
			String xmlReport = reportPath + File.separatorChar + "report.xml";
			String outputDir = reportPath;
			String type = reportStyle;

			if (transformers == null) {
				initTransformers();
			}

			// The style must match one of the two format constants exactly; any other string, null
			// included, ends in the exception below.
			Transformer transformer = transformers.get(type);
			if (transformer == null) {
				throw new Exception("Missing transformer for format [" + type + "]");
			}

			// Because the transformer is cached, this replaces the folder set by the previous
			// report.
			transformer.setParameter("output.dir", outputDir);

			Result outputResult;
			FileWriter writer = null;
			// With the multiple-pages style, the transformer's direct output goes to standard
			// output; with the single-page style it is written to index.html in the folder.
			if (type.equals(MULTIPLE_PAGES_REPORT_FORMAT)) {
				outputResult = new StreamResult(System.out);
			} else {
				writer = new FileWriter(outputDir + File.separatorChar + "index.html");
				outputResult = new StreamResult(writer);
			}

			Source xslSource = new StreamSource(xmlReport);
			// The finally block closes the writer even if the transformation throws; the
			// multiple-pages style has no writer to close.
			try {
				transformer.transform(xslSource, outputResult);
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
			// The URL points to index.html for either style, for example
			// "file:/tmp/out/index.html".
			String result = new File(outputDir + File.separatorChar + "index.html").toURI().toURL()
					.toString();
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings( "unchecked" )
	protected static TestsuitesDocument createReportDocument(String filePath, JUnitReportCollector collector,
			ModelItem modelItem) {
		try {
			// Each collected JUnitReport becomes one testsuite element of the document.
			HashMap<String, JUnitReport> reports = collector.getReports();

			TestsuitesDocument xmlDoc = TestsuitesDocument.Factory.newInstance();
			Testsuites xmlTestSuites = xmlDoc.addNewTestsuites();

			// Ids count from 1 in the map's iteration order, so a suite's id is not tied to its
			// name.
			int i = 1;
			for (JUnitReport report : reports.values()) {
				TestsuiteDocument xmlTestSuite = report.finishReport();
				// Every suite gets the name of the model item's project as its package.
				xmlTestSuite.getTestsuite().setPackage(
						ModelSupport.getModelItemProject(modelItem).getName());
				xmlTestSuite.getTestsuite().setId("" + i++);
				xmlTestSuites.addNewTestsuite().set(xmlTestSuite.getTestsuite());
			}

			// Mapping the empty prefix makes the report namespace the document's default namespace
			// when it is saved.
			StringToStringMap namespaces = new StringToStringMap();
			namespaces.put("", "http://eviware.com/soapui/junit");

			xmlDoc.save(new File(filePath), new XmlOptions().setCharacterEncoding("utf-8").setUseDefaultNamespace()
					.setSavePrettyPrint().setSaveImplicitNamespaces(namespaces));

			return xmlDoc;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	protected static void initTransformers() {
		try {
			transformers = new HashMap<String, Transformer>();

			// The Xalan factory is created directly rather than looked up through JAXP, so the
			// stylesheets are always compiled by Xalan.
			TransformerFactory factory = new TransformerFactoryImpl();

			// Each stylesheet is loaded from the classpath and compiled once: the multiple-pages
			// style uses the frames stylesheet, and the single-page style uses the no-frames one.
			Templates template = factory.newTemplates(new StreamSource(SoapUIPro.class
					.getResourceAsStream("/com/eviware/soapui/resources/report/report-frames.xsl")));
			transformers.put(MULTIPLE_PAGES_REPORT_FORMAT, template.newTransformer());

			template = factory.newTemplates(new StreamSource(SoapUIPro.class
					.getResourceAsStream("/com/eviware/soapui/resources/report/report-noframes.xsl")));
			transformers.put(SINGLE_PAGE_PRINT_REPORT_FORMAT, template.newTransformer());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable propagates unchanged; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
