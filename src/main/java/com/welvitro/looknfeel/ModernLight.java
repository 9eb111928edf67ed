package com.welvitro.looknfeel;

import com.formdev.flatlaf.FlatLightLaf;

/**
 * The light look and feel of the program: FlatLaf's light theme with the design-kit values of
 * ModernLight.properties (found once this package is registered as a custom defaults source).
 */
public class ModernLight extends FlatLightLaf
{
	public static final String NAME = "ModernLight";

	@Override
	public String getName()
	{
		return NAME;
	}

	public static boolean setup()
	{
		return setup(new ModernLight());
	}
}
