/*
 * Turns a Coverage's counts, copied once at construction, into display strings; a null coverage
 * makes every method return "?".
 */
package com.eviware.soapui.impl.coverage;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatCoverage {

	private static NumberFormat percentFormat = NumberFormat
			.getPercentInstance();
	private static DecimalFormat countFormat = new DecimalFormat("#");

	// If any are unknown, every value is unknown
	private boolean unknown = false;
	private int coverageCount;
	private int elementCount;
	private int assertionCoverageCount;
	private boolean assertionsOnly = false;

	public FormatCoverage(Coverage coverage) {
		super();
		if (coverage != null) {
			unknown = false;
			coverageCount = coverage.getCoverageCount();
			elementCount = coverage.getElementCount();
			assertionCoverageCount = coverage.getAssertionCoverageCount();
		} else {
			unknown = true;
		}
	}

	public void setAssertionsOnly(boolean assertionsOnly) {
		this.assertionsOnly = assertionsOnly;
	}

	/**
	 * Three covered of four elements gives 75% in the default locale's percent format; zero
	 * elements gives "N/A".
	 */
	public String coveragePercent() {
		if (unknown)
			return "?";
		if (elementCount == 0) {
			return "N/A";
		}
		float percent = (float) coverageCount / (float) elementCount;
		return percentFormat.format(percent);
	}

	/**
	 * Assertion count over element count, wrapped as " (75%)"; returns an empty string when there
	 * are no elements.
	 */
	public String assertionsPercent() {
		if (unknown)
			return "?";
		if (elementCount == 0) {
			return "";
		}
		float percent = (float) assertionCoverageCount / (float) elementCount;
		return " (" + percentFormat.format(percent) + ")";
	}

	/**
	 * Shows the larger of the two counts unless assertionsOnly is set, so 3 covered and 5
	 * assertion-covered of 10 give "5/10".
	 */
	public String coverageFraction() {
		if (unknown)
			return "?";
		int numberToShow;
		if (assertionsOnly) {
			numberToShow = assertionCoverageCount;
		} else {
			// Maximum of coverage, assertion coverage!
			numberToShow = Math.max(coverageCount, assertionCoverageCount);
		}
		return (countFormat.format(numberToShow)) + "/"
				+ countFormat.format(elementCount);
	}

}
