// Stand-in for the host framework's parsed JMS endpoint (jms://session::queue_send::topic_receive): written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.jms;

public class JMSEndpoint
{
    public enum DestinationType
    {
        QUEUE, TOPIC
    }

    private String sessionName;
    private String send, receive;
    private DestinationType sendType = DestinationType.QUEUE, receiveType = DestinationType.QUEUE;

    public JMSEndpoint( String endpoint )
    {
        String rest = endpoint.startsWith( "jms://" ) ? endpoint.substring( 6 ) : endpoint;
        String[] parts = rest.split( "::" );
        sessionName = parts[0];
        if( parts.length > 1 )
        {
            send = name( parts[1] );
            sendType = type( parts[1] );
        }
        if( parts.length > 2 )
        {
            receive = name( parts[2] );
            receiveType = type( parts[2] );
        }
    }

    private static String name( String part )
    {
        return part.startsWith( "queue_" ) ? part.substring( 6 ) : part.startsWith( "topic_" ) ? part.substring( 6 ) : part;
    }

    private static DestinationType type( String part )
    {
        return part.startsWith( "topic_" ) ? DestinationType.TOPIC : DestinationType.QUEUE;
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public String getSend()
    {
        return send;
    }

    public String getReceive()
    {
        return receive;
    }

    public DestinationType getSendType()
    {
        return sendType;
    }

    public DestinationType getReceiveType()
    {
        return receiveType;
    }
}
