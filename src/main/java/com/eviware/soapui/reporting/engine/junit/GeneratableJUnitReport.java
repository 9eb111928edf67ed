/*
 * Wraps one JUnit sub-report so it can be listed and produced as an HTML report.
 * getConfigurationComponent lazily builds a form with a style choice and an output folder, filled
 * in from the settings. generate copies the form values back into the settings when the form
 * exists. It then passes the stored style, the folder and the sub-report's collector to
 * JUnitReportEngine.createReport. The settings keys come from the class's simple name, so every
 * instance reads and writes the same stored style and folder.
 */
package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.x.form.XForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.eviware.x.impl.swing.SwingXFormImpl;

import javax.swing.JComponent;

public class GeneratableJUnitReport implements GeneratableReport {

	private JUnitSubReport subReport;
	private ModelItem modelItem;
	private SwingXFormImpl form;

	/**
	 * The key resolves to "GeneratableJUnitReport@Style"; the folder key below follows the same
	 * pattern.
	 */
	private static final String styleKey = GeneratableJUnitReport.class.getSimpleName() + "@Style";
	private static final String folderKey = GeneratableJUnitReport.class.getSimpleName() + "@Folder";

	public GeneratableJUnitReport(JUnitSubReport subReport, ModelItem modelItem) {
		super();
		this.subReport = subReport;
		this.modelItem = modelItem;
	}

	public String generate(Settings settings) {
		String style;
		// Without a form, the values already in the settings are used as they are.
		if (form != null) {
			settings.setString(styleKey, form.getComponentValue("Style"));
			settings.setString(folderKey, form.getComponentValue("Folder"));
		}

		style = settings.getString(styleKey, JUnitReportEngine.MULTIPLE_PAGES_REPORT_FORMAT);

		// An empty folder makes createReport ask the user for a directory.
		String path = settings.getString(folderKey, "");
		return JUnitReportEngine.createReport(path, subReport.getJUnitCollector(), modelItem, style);
	}

	public final String toString() {
		return getName();
	}


	/**
	 * generate reads both of these references, so it must only be called before release.
	 */
	public void release() {
		subReport = null;
		modelItem = null;
	}

	/**
	 * reportFormats is not read. A non-empty path replaces the stored folder, and the single URL,
	 * or null if the folder dialog is cancelled, is returned in a one-element array.
	 */
	public String[] generate(Settings settings, String[] reportFormats, String reportPath) {
		if (StringUtils.hasContent(reportPath))
			settings.setString(folderKey, reportPath);

		return new String[] { generate(settings) };
	}

	public String getName() {
		return "JUnit-Style HTML Report";
	}

	public JComponent getConfigurationComponent(Settings settings) {
		// The form is built once and reused; each call only refreshes its values from the
		// settings.
		if (form == null) {
			form = new SwingXFormImpl("Config", 0);
			form.addComponent("Style", new XFormRadioGroup(new String[] {
					JUnitReportEngine.SINGLE_PAGE_PRINT_REPORT_FORMAT, JUnitReportEngine.MULTIPLE_PAGES_REPORT_FORMAT }));
			form.addTextField("Folder", "Where to create report", XForm.FieldType.FOLDER);
		}

		form.setComponentValue("Style",
				settings.getString(styleKey, JUnitReportEngine.MULTIPLE_PAGES_REPORT_FORMAT));
		String path = settings.getString(folderKey, "");
		form.setComponentValue("Folder", path);

		return form.getPanel();
	}

}
