package com.welvitro.javax.swing.plaf.readyapi;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

/**
 * The Windows look and feel: Plastic XP under its own name. The theme and tab style setters
 * callers use are the inherited static ones.
 */
public class ReadyApiLookAndFeel extends PlasticXPLookAndFeel
{
	@Override
	public String getID()
	{
		return "ReadyApi";
	}

	@Override
	public String getName()
	{
		return "ReadyApi";
	}

	@Override
	public String getDescription()
	{
		return "ReadyApi look and feel";
	}
}
