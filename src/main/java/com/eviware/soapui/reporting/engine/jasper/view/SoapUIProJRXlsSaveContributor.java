/*
 * Offers a save option that writes a filled report as JasperReports XML through the library's XML
 * exporter. accept limits the file chooser to directories and to names ending in ".xml" or
 * ".jrpxml". save appends ".jrpxml" when neither suffix is present, asks before overwriting an
 * existing file and writes the print without embedding images. One shared instance is exposed
 * through INSTANCE and getInstance.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.export.JRXmlExporterParameter;
import net.sf.jasperreports.view.JRSaveContributor;

public class SoapUIProJRXlsSaveContributor extends JRSaveContributor {

	public static final SoapUIProJRXlsSaveContributor INSTANCE = new SoapUIProJRXlsSaveContributor();

	public static SoapUIProJRXlsSaveContributor getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean accept(File file) {
		// Directories are accepted so the user can still navigate into them in the chooser.
		if (file.isDirectory()) {
			return true;
		}

		String name = file.getName().toLowerCase();

		if (name.endsWith(".xml") || name.endsWith(".jrpxml")) {
			return true;
		}

		return false;
	}

	@Override
	public String getDescription() {
		return "XML (*.jrpxml, *.xml)";
	}

	@Override
	public void save(JasperPrint jasperPrint, File file) throws JRException {
		// Unlike accept, this check is case-sensitive: "out.XML" becomes "out.XML.jrpxml", while
		// "out.xml" is kept as it is.
		if (!(file.getName().endsWith(".xml") || file.getName().endsWith(".jrpxml"))) {
			file = new File(file.getAbsolutePath() + ".jrpxml");
		}

		// The dialog texts come from the library's viewer resource bundle, looked up by name for
		// the default locale; OK (0) overwrites, and any other answer skips the export.
		if (!file.exists()
				|| 0 == JOptionPane.showConfirmDialog(null, MessageFormat.format(ResourceBundle.getBundle(
						"net/sf/jasperreports/view/viewer").getString("file.exists"),
						new Object[] { file.getName() }), ResourceBundle.getBundle("net/sf/jasperreports/view/viewer")
						.getString("save"), JOptionPane.OK_CANCEL_OPTION)) {
			JRXmlExporter exporter = new JRXmlExporter();

			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
			// Images are referenced rather than embedded in the XML output.
			exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES, Boolean.FALSE);

			exporter.exportReport();
		}
	}
}
