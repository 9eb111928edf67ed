// Stand-in for the host framework's data flavor of a dragged test property: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.datatransfer.DataFlavor;

import com.eviware.soapui.model.testsuite.TestProperty;

public class TestStepPropertyDataFlavor extends DataFlavor
{
    public static final TestStepPropertyDataFlavor FLAVOR = new TestStepPropertyDataFlavor();

    public TestStepPropertyDataFlavor()
    {
        super( TestProperty.class, "TestProperty" );
    }
}
