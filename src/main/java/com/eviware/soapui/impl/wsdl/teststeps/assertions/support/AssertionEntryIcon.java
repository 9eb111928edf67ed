/*
 * Maps an assertion entry to a Swing icon from its status and, for groups, the group's boolean
 * operator. Each constant loads its image once, when the enum initialises.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;

import javax.swing.ImageIcon;

public enum AssertionEntryIcon
{
	VALID( "/valid_assertion.gif" ),
	FAILED( "/failed_assertion.gif" ),
	UNKNOWN( "/unknown_assertion.gif" ),
	/**
	 * Shares the unknown image; getIcon below never selects the DISABLED constants.
	 */
	DISABLED( "/unknown_assertion.gif" ),
	VALID_GROUP_AND( "/assertionsAndValid.gif" ),
	FAILED_GROUP_AND( "/assertionsAndFailed.gif" ),
	UNKNOWN_GROUP_AND( "/assertionsAndUnknown.gif" ),
	DISABLED_GROUP_AND( "/assertionsAndUnknown.gif" ),
	VALID_GROUP_OR( "/assertionsOrValid.gif" ),
	FAILED_GROUP_OR( "/assertionsOrFailed.gif" ),
	UNKNOWN_GROUP_OR( "/assertionsOrUnknown.gif" ),
	DISABLED_GROUP_OR( "/assertionsOrUnknown.gif" );

	private ImageIcon icon;

	AssertionEntryIcon( String iconPath )
	{
		icon = UISupport.createImageIcon( iconPath );
	}

	public final ImageIcon getIcon()
	{
		return icon;
	}

	/**
	 * May build the entry's assertion lazily. Returns null for statuses other than VALID, FAILED
	 * and UNKNOWN, and for a group whose operator is neither AND nor OR.
	 */
	public static ImageIcon getIcon( AssertionEntry entry )
	{
		ImageIcon result = null;
		WsdlMessageAssertion assertion = entry.getAssertion();
		Assertable.AssertionStatus status = entry.getStatus();
		if( assertion instanceof GroupAssertion )
		{
			GroupAssertion groupAssertion = ( GroupAssertion )assertion;
			switch( status )
			{
				case VALID :
					if( groupAssertion.getBooleanOperator() == GroupAssertion.BooleanOperator.AND )
					{
						result = VALID_GROUP_AND.getIcon();
					}
					else if( groupAssertion.getBooleanOperator() == GroupAssertion.BooleanOperator.OR )
					{
						result = VALID_GROUP_OR.getIcon();
					}
					break;
				case FAILED :
					if( groupAssertion.getBooleanOperator() == GroupAssertion.BooleanOperator.AND )
					{
						result = FAILED_GROUP_AND.getIcon();
					}
					else if( groupAssertion.getBooleanOperator() == GroupAssertion.BooleanOperator.OR )
					{
						result = FAILED_GROUP_OR.getIcon();
					}
					break;
				case UNKNOWN :
					if( groupAssertion.getBooleanOperator() == GroupAssertion.BooleanOperator.AND )
					{
						result = UNKNOWN_GROUP_AND.getIcon();
					}
					else if( groupAssertion.getBooleanOperator() == GroupAssertion.BooleanOperator.OR )
					{
						result = UNKNOWN_GROUP_OR.getIcon();
					}
					break;
				default :
			}
		}
		else
		{
			switch( status )
			{
				case VALID :
					result = VALID.getIcon();
					break;
				case FAILED :
					result = FAILED.getIcon();
					break;
				case UNKNOWN :
					result = UNKNOWN.getIcon();
					break;
				default :
			}
		}
		return result;
	}
}
