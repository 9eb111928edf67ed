// Stand-in for the host framework's holder of a JMS connection and session: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.submit.transports.jms;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;

import hermes.Hermes;

// Opens a connection on the connection factory of a Hermes session and one non-transacted,
// auto-acknowledging session on it; the endpoint names the destinations the caller asks for.
public class JMSConnectionHolder
{
    private final Hermes hermes;
    private final boolean durable;
    private final String clientId;
    private Connection connection;
    private Session session;

    public JMSConnectionHolder( JMSEndpoint endpoint, Hermes hermes, boolean durable, String clientId )
    {
        this.hermes = hermes;
        this.durable = durable;
        this.clientId = clientId;
    }

    public Connection createConnection() throws JMSException
    {
        closeAll();
        connection = ( ( ConnectionFactory )hermes.getConnectionFactory() ).createConnection();
        if( durable && clientId != null )
            connection.setClientID( clientId );
        connection.start();
        return connection;
    }

    public Session getSession() throws JMSException
    {
        if( session == null )
        {
            if( connection == null )
                createConnection();
            session = connection.createSession( false, Session.AUTO_ACKNOWLEDGE );
        }
        return session;
    }

    public Queue getQueue( String name ) throws JMSException
    {
        return getSession().createQueue( name );
    }

    public Topic getTopic( String name ) throws JMSException
    {
        return getSession().createTopic( name );
    }

    public void closeAll()
    {
        try
        {
            if( session != null )
                session.close();
            if( connection != null )
                connection.close();
        }
        catch( JMSException e )
        {
            // nothing left to release
        }
        session = null;
        connection = null;
    }
}
