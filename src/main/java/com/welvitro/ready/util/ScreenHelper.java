package com.welvitro.ready.util;

import java.awt.Dimension;
import java.awt.Toolkit;

@SuppressWarnings("unused")
public class ScreenHelper
{
	public static final int DEFAULT_WINDOWS_DPI = 96;  // default DPI in the Windows OS - 96

	/**
	 * Returns the dimensions, scaled for the screen resolution
	 *
	 * @param originalDimension Dimension using default DPI (96)
	 * @return scaled dimension, that would look proportionally the same as with default screen resolution of 96 DPI.
	 */
	public static Dimension getScaledDimension( final Dimension originalDimension )
	{
		// On Mac the argument itself is returned unscaled, so a caller that changes the result
		// also changes its own Dimension.
		if( ReadyTools.isMac() ){ return originalDimension; }

		final int currentDPI = Toolkit.getDefaultToolkit().getScreenResolution();
		// Multiplying before dividing keeps precision, and integer division truncates. For
		// example, width 100 becomes 150 at 144 DPI, and 10 becomes 12 at 120 DPI rather than
		// 12.5.
		final int newWidth = originalDimension.width * currentDPI / DEFAULT_WINDOWS_DPI;
		final int newHeight = originalDimension.height * currentDPI / DEFAULT_WINDOWS_DPI;
		return new Dimension( newWidth, newHeight );
	}

	/**
	 * Returns the dimensions, scaled for the screen resolution
	 *
	 * @param originalWidth Width, referencing to the dimensions used with 96 DPI.
	 * @param originalHeight Height, referencing to the dimensions used with 96 DPI.
	 * @return scaled dimension, that would look proportionally the same as with default screen resolution of 96 DPI.
	 */
	public static Dimension getScaledDimension( final int originalWidth, final int originalHeight )
	{
		return getScaledDimension( new Dimension(originalWidth, originalHeight) );
	}

	/**
	 * Returns the value, scaled for the screen resolution
	 *
	 * @param originalValue Value, corresponding to 96 DPI screen resolution
	 * @return int value, scaled for current screen resolution
	 */
	public static int getScaledValue( final int originalValue )
	{
		if( ReadyTools.isMac() ){ return originalValue; }

		final int currentDPI = Toolkit.getDefaultToolkit().getScreenResolution();
		// Same formula and truncation as getScaledDimension; negative values truncate toward zero.
		return originalValue * currentDPI / DEFAULT_WINDOWS_DPI;
	}
}
