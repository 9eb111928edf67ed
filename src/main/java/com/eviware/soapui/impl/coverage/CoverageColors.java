/*
 * Shared colors for showing coverage: nearly opaque green for message coverage, darker green for
 * assertion coverage, red for none, and white with gray text where nothing counts.
 */
package com.eviware.soapui.impl.coverage;

import java.awt.Color;

public class CoverageColors {

	public static final Color MESSAGE_COVERAGE = new Color(0x00, 0xDF, 0x00,
			0xF0);
	public static final Color ASSERTION_COVERAGE = MESSAGE_COVERAGE.darker();
	public static final Color NO_COVERAGE = new Color(0xDF, 0x00, 0x00, 0xF0);

	public static final Color NO_ELEMENTS = Color.white;
	public static final Color NO_ELEMENTS_FG = Color.gray;

}
