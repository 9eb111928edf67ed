// Stand-in for the host framework's message exchange helper: written from this project's callers.
package com.eviware.soapui.model.support;

import java.util.List;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class MessageExchangeUtil
{
    // Last exchange of the last result of the step with the given id, or null.
    public static MessageExchange findMessageExchangeByTestStepId( List<? extends TestStepResult> results, String testStepId )
    {
        if( results == null || testStepId == null )
            return null;
        for( int c = results.size() - 1; c >= 0; c-- )
        {
            TestStepResult result = results.get( c );
            if( result instanceof MessageExchangeTestStepResult && testStepId.equals( result.getTestStep().getId() ) )
            {
                MessageExchange[] exchanges = ( ( MessageExchangeTestStepResult )result ).getMessageExchanges();
                if( exchanges != null && exchanges.length > 0 )
                    return exchanges[exchanges.length - 1];
            }
            else if( result instanceof MessageExchange && testStepId.equals( result.getTestStep().getId() ) )
                return ( MessageExchange )result;
        }
        return null;
    }
}
