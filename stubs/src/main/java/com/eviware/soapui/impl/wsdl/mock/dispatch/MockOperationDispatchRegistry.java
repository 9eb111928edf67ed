// Stand-in for the host framework's registry of mock dispatch styles: written from this project's callers.
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;

public class MockOperationDispatchRegistry
{
    private static final Map<String, MockOperationDispatchFactory> factories = new LinkedHashMap<String, MockOperationDispatchFactory>();

    /**
     * Only the sequence, XPath and query match styles are registered in this stub, while soapUI
     * also offers script and random dispatching, so those two styles have no factory here and fall
     * back to sequence in buildDispatcher.
     */
    static
    {
        factories.put( "SEQUENCE", new SequenceFactory() );
        factories.put( "XPATH", new XPathMockOperationDispatcher.Factory() );
        factories.put( "QUERY_MATCH", new QueryMatchMockOperationDispatcher.Factory() );
    }

    public static synchronized void putFactory( String type, MockOperationDispatchFactory factory )
    {
        factories.put( type, factory );
    }

    public static synchronized MockOperationDispatchFactory getFactory( String type )
    {
        return factories.get( type );
    }

    public static synchronized String[] getDispatchTypes()
    {
        return factories.keySet().toArray( new String[factories.size()] );
    }

    public static synchronized MockOperationDispatcher buildDispatcher( String type, MockOperation mockOperation )
    {
        MockOperationDispatchFactory factory = factories.get( type );
        return ( factory == null ? factories.get( "SEQUENCE" ) : factory ).build( mockOperation );
    }

    // hands out the responses one after the other
    public static class SequenceMockOperationDispatcher extends AbstractMockOperationDispatcher
    {
        private int next;

        public SequenceMockOperationDispatcher( MockOperation mockOperation )
        {
            super( mockOperation );
        }

        public synchronized GenericMockResponse selectMockResponse( GenericMockRequest request, MockResult result )
        {
            int count = getMockOperation().getMockResponseCount();
            if( count == 0 )
                return null;
            GenericMockResponse r = ( GenericMockResponse )getMockOperation().getMockResponseAt( next % count );
            next = ( next + 1 ) % count;
            return r;
        }
    }

    public static class SequenceFactory implements MockOperationDispatchFactory
    {
        public MockOperationDispatcher build( MockOperation mockOperation )
        {
            return new SequenceMockOperationDispatcher( mockOperation );
        }

        public String getDisplayName()
        {
            return "Sequence";
        }
    }
}
