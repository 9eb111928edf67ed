// Stand-in for the host framework's XPath reference interface: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestProperty;

public interface XPathReference
{
    String getLabel();

    String getXPath();

    void setXPath( String xpath );

    TestProperty getProperty();

    void update();

    com.eviware.soapui.model.iface.Operation getOperation();

    boolean isRequest();
}
