package com.eviware.soapui.support.walkthrough;

/**
 * Whether the user has been through a walkthrough feature.
 */
public enum FeatureState
{
	UNCHECKED, CHECKED
}
