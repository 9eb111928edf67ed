/*
 * Base sub-report that turns a LoadUI test's report data into a list of chart wrappers for a
 * Jasper data source. Subclasses fill the shared list in addChart. buildDataSource clears and
 * refills that list whenever the test has report data, and release empties it.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.reports.support.AbstractExportableJasperSubReport;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;

import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;

import net.sf.jasperreports.engine.JRDataSource;

public abstract class LoadUIGeneralSummarySubReport extends AbstractExportableJasperSubReport {
	
	protected LoadUITestPro loadUITest;
	
	protected List<ExtendedPieChartDataWrapper> graphicalSummaryDataWrapper = new ArrayList<ExtendedPieChartDataWrapper>();
	
	protected LoadUIGeneralSummarySubReport(LoadUITestPro loadUITest, String name){
		super(loadUITest, name, false);
		// Needed because each chart wrapper queues its rendering with Platform.runLater, which
		// requires a started JavaFX toolkit.
		if (SoapUI.isCommandLine()) {
			// creating a JFXPanel initializes the JavaFX toolkit
			@SuppressWarnings("unused")
			final JFXPanel fxPanel = new JFXPanel();
		}
		this.loadUITest = loadUITest;
	}
	
	@Override
	public void release(){
		super.clear();
		clearCharts();
		super.release();
	}
	
	@Override
	public JRDataSource buildDataSource(ModelItem context) {
		// With no report data the list is not rebuilt, so the data source wraps whatever the list
		// currently holds.
		if (loadUITest.getTestReportData() != null){
			clearCharts();
			addChart();
		}
		return new ExportableJRBeanCollectionDataSource<ExtendedPieChartDataWrapper>(
				graphicalSummaryDataWrapper,
				ExtendedPieChartDataWrapper.class, getNameInReport(), "data");
	}
	
	protected abstract void addChart();
	
	protected void clearCharts() {
		graphicalSummaryDataWrapper.clear();
	}
}
