/*
 * Saves a filled report as an HTML file and then opens it, building on the library's HTML save
 * contributor. The target name gets a ".html" suffix unless it already ends in ".htm" or ".html".
 * An existing file is overwritten only after the user confirms in a dialog. The exporter then
 * writes the page with the report name as its title and page margins ignored.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import com.eviware.soapui.support.Tools;

import java.io.File;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;

public class SoapUIProJRHtmlSaveContributor extends JRHtmlSaveContributor {

	public SoapUIProJRHtmlSaveContributor(Locale locale, ResourceBundle resourceBundle) {
		super(locale, resourceBundle);
	}

	@Override
	public void save(JasperPrint jasperPrint, File file) throws JRException {
		// The check is case-insensitive, so "Report.HTML" keeps its name while "report" becomes
		// "report.html".
		if ( !( file.getName().toLowerCase().endsWith(".htm") ||  file.getName().toLowerCase().endsWith(".html")))
		{
			file = new File(file.getAbsolutePath() + ".html");
		}

		// showConfirmDialog returns 0 for OK; choosing Cancel or closing the dialog skips the
		// export and the opening entirely.
		if (!file.exists()
				|| 0 == JOptionPane.showConfirmDialog(null, MessageFormat.format(getBundleString("file.exists"),
						new Object[] { file.getName() }), getBundleString("save"), JOptionPane.OK_CANCEL_OPTION)) {
			JRHtmlExporter exporter = new JRHtmlExporter();

			// This sets the property on the passed-in print object itself, so it stays set after
			// saving.
			jasperPrint.setProperty("REPORT_FORMAT", "HTML");

			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
			exporter.setParameter(JRHtmlExporterParameter.HTML_HEADER,
					"<title>" + jasperPrint.getName() + "</title>");

			exporter.setParameter(JRExporterParameter.IGNORE_PAGE_MARGINS, Boolean.TRUE);
			exporter.exportReport();

			// The file is opened only after exportReport returns; a URL error is only printed, and
			// the saved file is left in place.
			try {
				Tools.openURL(file.toURL().toString());

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
	}
}
