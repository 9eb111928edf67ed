/*
 * Renders three named values as a single-series bar chart image for the report, reusing the pie
 * wrapper's fields and getters. The inherited constructor posts createChart to the JavaFX thread,
 * so this override is what runs there. It builds the chart, puts it in a styled scene and
 * snapshots it into the shared image field that getImage returns.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.sun.javafx.collections.ObservableListWrapper;

import java.util.Arrays;

import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Background;
import javafx.scene.layout.Border;

public class ExtendedBarChartDataWrapper extends ExtendedPieChartDataWrapper {
	
	public ExtendedBarChartDataWrapper(String title,
			String param1Name, String param1Value,
			String param2Name, String param2Value,
			String param3Name, String param3Value, String metricsTitle, String hintText) {
		super(title, param1Name, param1Value, param2Name, param2Value, param3Name, param3Value, metricsTitle, hintText);
	}
	
	/**
	 * Replaces the pie rendering so that all three values are plotted, one bar per parameter name.
	 * Each value string must parse as a float, or Float.parseFloat throws here on the JavaFX
	 * thread.
	 */
	@Override
	protected void createChart() {
		final JFXPanel fxPanel = new JFXPanel();
		
		ObservableListWrapper<XYChart.Data<String, Number>> requestTimesPlotItems = new ObservableListWrapper<XYChart.Data<String, Number>>(
			Arrays.<XYChart.Data<String, Number>>asList(
				new XYChart.Data<String, Number>(getParam1Name(), Float.parseFloat(getParam1Value())),
				new XYChart.Data<String, Number>(getParam2Name(), Float.parseFloat(getParam2Value())),
				new XYChart.Data<String, Number>(getParam3Name(), Float.parseFloat(getParam3Value()))
			)
		);

		// The single series is given a null name; the legend is hidden below, so the series name
		// is never shown.
		ObservableListWrapper<XYChart.Series<String, Number>> requestTimesValues = new ObservableListWrapper<XYChart.Series<String, Number>>(
			Arrays.<XYChart.Series<String, Number>>asList(
				new XYChart.Series<String, Number>(null, requestTimesPlotItems)
			)
		);		

		BarChart<String, Number> barChart = new BarChart<String, Number>(new CategoryAxis(), new NumberAxis(), requestTimesValues);
		barChart.setBackground(Background.EMPTY);
		barChart.setLegendVisible(false);
		barChart.setPadding(Insets.EMPTY);
		barChart.setBorder(Border.EMPTY);
		// Animation is switched off because the chart is snapshotted once, straight after it is
		// built.
		barChart.setAnimated(false);
		barChart.setVisible(true);
		
		// The scene sizes the chart to chartWidth by chartHeight, 550 by 200 from the base class,
		// and carries the report stylesheet that the snapshot reflects.
		Scene scene  = new Scene(barChart,chartWidth,chartHeight);
		scene.getStylesheets().add("/load-ui-report-styles.css");
		fxPanel.setScene(scene);
		fxPanel.setBounds(0,0,chartWidth,chartHeight);
		image = SwingFXUtils.fromFXImage(barChart.snapshot(new SnapshotParameters(), null), null);	
	}
}
