package com.eviware.soapui.model;

/**
 * A model item that needs a license; shown as locked in the tree while its license is missing.
 */
public interface Licensed
{
	boolean isLicenseOk();
}
