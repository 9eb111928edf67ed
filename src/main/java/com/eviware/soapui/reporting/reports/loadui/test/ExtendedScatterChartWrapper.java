/*
 * Draws a scatter chart of two point series, where each point is a time-of-day label with a
 * numeric value, against a category axis that has one entry per second. createChart, posted by the
 * inherited constructor, first scans both point lists for the earliest and latest labels that
 * parse as "HH:mm:ss" and derives the axis categories from them. It then adds each point under its
 * padded label and snapshots the chart into the inherited image. The name and value fields of the
 * base class are passed empty and are not used by this override.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.sun.javafx.collections.ObservableListWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Background;

public class ExtendedScatterChartWrapper extends ExtendedPieChartDataWrapper {
	/**
	 * One plotted point: the label selects an axis category and the value is its height on the
	 * number axis.
	 */
	public static class PointData {
		private String label;
		private double value;
		public PointData(String label, double value) {
			this.label = label;
			this.value = value;
		}
	}
	/**
	 * Running earliest and latest parsed times across both lists; both stay null until some label
	 * parses.
	 */
	private class ValueBoundaries {
		private Date min = null;
		private Date max = null;
	}
	private String xLabel;
	private String yLabel;
	private String firstSeriesName;
	private List<PointData> firstPoints;
	private String secondSeriesName;
	private List<PointData> secondPoints;
	
	public ExtendedScatterChartWrapper(String title,
			 String xLabel, String yLabel,
			 String firstSeriesName, List<PointData> firstPoints,
			 String secondSeriesName, List<PointData> secondPoints, String hintText) {
		// These empty strings are never parsed, because this class replaces the pie rendering that
		// would read them.
		super(title, "", "", "", "", "", "", "", hintText);
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		this.firstSeriesName = firstSeriesName;
		this.firstPoints = firstPoints;
		this.secondSeriesName = secondSeriesName;
		this.secondPoints = secondPoints;
	}

	@Override
	protected void createChart() {
		// Set here, before the scene is created, so this chart is snapshotted at 800 by 300
		// instead of the inherited size.
		chartWidth = 800;
		chartHeight = 300;

		final JFXPanel fxPanel = new JFXPanel();
		
		CategoryAxis xAxis = new CategoryAxis(createTimeCategories());
		NumberAxis yAxis = new NumberAxis();
		ScatterChart<String, Number> sc = new ScatterChart<String, Number>(xAxis, yAxis);

		xAxis.setLabel(xLabel);
		yAxis.setLabel(yLabel);
		sc.setAnimated(false);
		sc.setBackground(Background.EMPTY);
				
		XYChart.Series<String, Number> firstSeries = new XYChart.Series<>();
		firstSeries.setName(firstSeriesName);
		for(PointData p : firstPoints) {
			// Labels are padded with a space on each side to match the padded category strings
			// built by createTimeCategories.
			firstSeries.getData().add(new XYChart.Data<String, Number>(" " + p.label + " ", p.value));
		}
 
		XYChart.Series<String, Number> secondSeries = new XYChart.Series<>();
		secondSeries.setName(secondSeriesName);
		for(PointData p : secondPoints) {
			secondSeries.getData().add(new XYChart.Data<String, Number>(" " + p.label + " ", p.value));
		}
 
		sc.getData().addAll(firstSeries, secondSeries);
		
		Scene scene  = new Scene(sc, chartWidth,chartHeight);
		scene.getStylesheets().add("/load-ui-report-styles.css");
		fxPanel.setScene(scene);
		fxPanel.setBounds(0,0,chartWidth,chartHeight);
		image = SwingFXUtils.fromFXImage(sc.snapshot(new SnapshotParameters(), null), null);
	}
	
	// one category per second between the earliest and latest point time
	private ObservableList<String> createTimeCategories() {
		// One formatter both parses the labels and formats the categories, so both use the same
		// pattern.
		ValueBoundaries valueBoundaries = new ValueBoundaries();
		List<String> categories = new ArrayList<>();
		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
		addBoundaries(firstPoints, valueBoundaries, fmt);
		addBoundaries(secondPoints, valueBoundaries, fmt);
		
		// If no label parsed, the axis gets an empty category list. For example, labels 10:00:00
		// and 10:00:03 give four categories, " 10:00:00 " through " 10:00:03 ", stepping 1000 ms.
		if (valueBoundaries.min != null && valueBoundaries.max != null) {
			for (long t = valueBoundaries.min.getTime(); t <= valueBoundaries.max.getTime(); t += 1000) {
				categories.add(" " + fmt.format(t) + " ");
			}
		}
		return new ObservableListWrapper<>(categories);
	}

	/**
	 * Widens the boundaries with each label in the given list and is called once per series.
	 * Labels that fail to parse are skipped rather than stopping the chart.
	 */
	private void addBoundaries(List<PointData> firstPoints, ValueBoundaries valueBoundaries, SimpleDateFormat fmt) {
		for (PointData p : firstPoints) {
			Date d;
			try {
				d = fmt.parse(p.label);
			}
			catch (ParseException ex) {
				continue;
			}
			// The first parsed date sets both ends, so the before and after checks below always
			// compare against a non-null value.
			if (valueBoundaries.min == null) {
				valueBoundaries.min = d;
			}
			if (valueBoundaries.max == null) {
				valueBoundaries.max = d;
			}
			if (d.before(valueBoundaries.min)) {
				valueBoundaries.min = d;
			}
			if (d.after(valueBoundaries.max)) {
				valueBoundaries.max = d;
			}
		}
	}
}
