package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;

/**
 * Adds a response read from a file to the mock action and returns it.
 */
public interface ResponseAddListener
{
    RestMockResponse onResponseFromFileAdded( ResponseFileModel fileModel );
}
