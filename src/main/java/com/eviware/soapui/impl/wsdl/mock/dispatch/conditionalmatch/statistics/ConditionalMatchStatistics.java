package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.statistics;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.support.UISupport;

/**
 * Counts the conditional matches, signatures and responses of a mock action when created and
 * reports how many were added since.
 */
public class ConditionalMatchStatistics
{
    private final RESTMockActionConfig config;
    private final int matches, signatures, responses;

    private ConditionalMatchStatistics( RESTMockActionConfig config )
    {
        this.config = config;
        matches = count( config, "conditionalMatch" );
        signatures = count( config, "signature" );
        responses = count( config, "response" );
    }

    public static ConditionalMatchStatistics initializeFromRestModel( RESTMockActionConfig config )
    {
        return new ConditionalMatchStatistics( config );
    }

    // counts the elements with the given local name anywhere below the config
    private static int count( XmlObject config, String localName )
    {
        org.w3c.dom.Node node = config.getDomNode();
        return node instanceof org.w3c.dom.Element ? ( ( org.w3c.dom.Element )node ).getElementsByTagNameNS( "*",
                localName ).getLength() : 0;
    }

    public void showStatisticsDialog()
    {
        UISupport.showInfoMessage( "Added " + ( count( config, "conditionalMatch" ) - matches ) + " conditional matches, "
                + ( count( config, "signature" ) - signatures ) + " signatures and "
                + ( count( config, "response" ) - responses ) + " responses", "Conditional Match Generation" );
    }
}
