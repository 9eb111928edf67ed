// Stand-in for the host framework's base of mock response dispatchers: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;

public abstract class AbstractMockOperationDispatcher implements MockOperationDispatcher
{
    private final MockOperation mockOperation;

    protected AbstractMockOperationDispatcher( MockOperation mockOperation )
    {
        this.mockOperation = mockOperation;
    }

    public MockOperation getMockOperation()
    {
        return mockOperation;
    }

    public List selectMockResponses( GenericMockRequest request, MockResult result ) throws DispatchException
    {
        List<GenericMockResponse> list = new ArrayList<GenericMockResponse>();
        GenericMockResponse r = selectMockResponse( request, result );
        if( r != null )
            list.add( r );
        return list;
    }

    public JComponent getEditorComponent()
    {
        return null;
    }

    public boolean hasDefaultResponse()
    {
        return false;
    }

    public void release()
    {
    }
}
