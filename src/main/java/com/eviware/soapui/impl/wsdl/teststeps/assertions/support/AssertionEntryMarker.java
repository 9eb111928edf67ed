package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

/**
 * Something assertion entries can be added under: the assertion test step itself or an entry
 * holding a group assertion.
 */
public interface AssertionEntryMarker
{
}
