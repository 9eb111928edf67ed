// Stand-in for the host framework's mock response dispatcher interface: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import java.util.List;

import javax.swing.JComponent;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockResult;

public interface MockOperationDispatcher
{
    GenericMockResponse selectMockResponse( GenericMockRequest request, MockResult result ) throws DispatchException;

    List selectMockResponses( GenericMockRequest request, MockResult result ) throws DispatchException;

    JComponent getEditorComponent();

    boolean hasDefaultResponse();

    void release();
}
