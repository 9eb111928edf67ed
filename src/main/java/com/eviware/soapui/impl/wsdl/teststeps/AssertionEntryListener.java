package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;

/**
 * Told when the assertion entries of an assertion test step are added, changed or removed.
 */
public interface AssertionEntryListener
{
    void assertionEntryAdded( AssertionEntry assertionEntry, AssertionEntryMarker parent );

    void assertionEntryChanged( AssertionEntry assertionEntry );

    void assertionEntryRemoved( AssertionEntry assertionEntry, AssertionEntryMarker parent );
}
