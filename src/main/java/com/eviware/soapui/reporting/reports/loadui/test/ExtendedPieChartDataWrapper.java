/*
 * Holds a titled group of up to three named values for one report chart and renders them as an
 * image. The constructor stores the values and queues createChart on the JavaFX application
 * thread. The default createChart draws a two-slice pie, and subclasses override it to draw other
 * kinds of chart from the same fields. The rendered picture goes into the protected image field,
 * read through getImage, while the string getters supply the text around it.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.sun.javafx.collections.ObservableListWrapper;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Background;
import javafx.scene.layout.Border;

public class ExtendedPieChartDataWrapper {
	/**
	 * Snapshot size in pixels. A subclass may reset these inside createChart before the scene is
	 * built, as the scatter chart does.
	 */
	protected int chartWidth = 550;
	protected int chartHeight = 200;
	/**
	 * Written only by createChart, from the chart snapshot converted to a Swing image.
	 */
	protected BufferedImage image;
	
	private String param1Name;
	private String param1Value;
	private String param2Name;
	private String param2Value;
	private String param3Name;
	private String param3Value;
	private String title;
	private String hintText;
	private String metricsTitle;
	
	public ExtendedPieChartDataWrapper(String title, String param1Name, String param1Value,
									   String param2Name, String param2Value, String param3Name, String param3Value, String metricsTitle, String hintText) {
		
		this.title = title;
		this.hintText = hintText;
		this.metricsTitle = metricsTitle;
		this.param1Name = param1Name;
		this.param1Value = param1Value;
		this.param2Name = param2Name;
		this.param2Value = param2Value;
		this.param3Name = param3Name;
		this.param3Value = param3Value;
		// createChart runs later on the JavaFX application thread and reads the fields assigned
		// above, so it is posted only once they are set. getImage returns null until it has run.
		Platform.runLater(() -> createChart());	
	}
	
	/**
	 * Only param1 and param2 are drawn, and both must parse as floats. param3 is carried only as
	 * text, so it need not be numeric, for example a ratio such as "7%". Values of "100" and "7"
	 * give slices of 93 and 7.
	 */
	protected void createChart() {
		final JFXPanel fxPanel = new JFXPanel();	
		
		float param1FloatValue = Float.parseFloat(getParam1Value());
		float param2FloatValue = Float.parseFloat(getParam2Value());
		// first slice is the remainder of param1 after subtracting param2
		ObservableListWrapper<PieChart.Data> pieChartData = new ObservableListWrapper<>(Arrays.asList(new PieChart.Data(getParam1Name(), param1FloatValue - param2FloatValue), new PieChart.Data(getParam2Name(), param2FloatValue)));
		final PieChart chart = new PieChart(pieChartData);
		chart.setBackground(Background.EMPTY);
		// Slice labels are hidden, so slice names appear only in the legend on the right.
		chart.setLabelsVisible(false);
		chart.setLegendSide(Side.RIGHT);
		chart.setPadding(Insets.EMPTY);
		chart.setBorder(Border.EMPTY);
		chart.setVisible(true);
		
		Scene scene  = new Scene(chart,chartWidth,chartHeight);
		scene.getStylesheets().add("/load-ui-report-styles.css");
		fxPanel.setScene(scene);
		fxPanel.setBounds(0,0,chartWidth,chartHeight);
		// The snapshot is taken at once and converted from a JavaFX image to a BufferedImage for
		// the Swing and Jasper side.
		image = SwingFXUtils.fromFXImage(chart.snapshot(new SnapshotParameters(), null), null);
	}
	
	public String getParam1Name() {
		return param1Name;
	}
	
	public String getParam1Value() {
		return param1Value;
	}
	
	public String getParam2Name() {
		return param2Name;
	}
	
	public String getParam2Value() {
		return param2Value;
	}
	
	public String getParam3Name() {
		return param3Name;
	}
	
	public String getParam3Value() {
		return param3Value;
	}

	public String getTitle() {
		return title;
	}
	
	public Image getImage() {
		return image;
	}

	public String getMetricsTitle() {
		return metricsTitle;
	}

	/**
	 * The only setter; every other field is fixed once the constructor has run.
	 */
	public void setMetricsTitle(String metricsTitle) {
		this.metricsTitle = metricsTitle;
	}

	public String getHintText() {
		return hintText;
	}
}
