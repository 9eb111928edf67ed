/*
 * Holds one preloaded Swing icon for each assertion-step status (valid, failed, unknown), loaded
 * from its resource path when the enum initialises.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.support.UISupport;

import javax.swing.ImageIcon;

public enum AssertionStepIcon
{
	VALID( "/valid_assertion_step.gif" ),
	FAILED( "/failed_assertion_step.gif" ),
	UNKNOWN( "/unknown_assertion_step.gif" );

	private ImageIcon icon;

	AssertionStepIcon( String iconPath )
	{
		icon = UISupport.createImageIcon( iconPath );
	}

	public final ImageIcon getIcon()
	{
		return icon;
	}
}
