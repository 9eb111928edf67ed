package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.iface.Operation;

/**
 * An XPath expression found in the project that must follow a refactored message.
 */
public interface XPathForRefactoring
{
    String getLabel();

    String getXPath();

    void setXPath( String xpath );

    boolean isRequest();

    Operation getOperation();

    void update();
}
