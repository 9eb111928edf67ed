// Stand-in for the host framework's remote call server for the load-testing tool link: written from this project's callers.
package com.eviware.soapui.integration.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.apache.log4j.Logger;

// Serves named calls on 127.0.0.1: each connection sends a method name and one argument object and
// gets the handler's result object back (Java serialization).
public class CajoServer
{
    public static final int DEFAULT_PORT = 1198;
    private static final Logger log = Logger.getLogger( CajoServer.class );
    private static CajoServer instance;

    private final Map<String, Function<Object, Object>> handlers = new HashMap<>();
    private ServerSocket serverSocket;

    public static synchronized CajoServer getInstance()
    {
        if( instance == null )
            instance = new CajoServer();
        return instance;
    }

    public synchronized void register( String method, Function<Object, Object> handler )
    {
        handlers.put( method, handler );
    }

    public synchronized boolean isRunning()
    {
        return serverSocket != null && !serverSocket.isClosed();
    }

    public synchronized void start()
    {
        if( isRunning() )
            return;
        try
        {
            serverSocket = new ServerSocket( Integer.getInteger( "soapui.cajo.port", DEFAULT_PORT ), 10,
                    InetAddress.getLoopbackAddress() );
        }
        catch( IOException e )
        {
            log.warn( "Could not start integration server: " + e );
            return;
        }
        Thread thread = new Thread( this::serve, "Integration server" );
        thread.setDaemon( true );
        thread.start();
        log.info( "Integration server listening on port " + serverSocket.getLocalPort() );
    }

    public synchronized void stop()
    {
        try
        {
            if( serverSocket != null )
                serverSocket.close();
        }
        catch( IOException e )
        {
            log.warn( e );
        }
    }

    private void serve()
    {
        while( isRunning() )
        {
            // Each call here is one loopback socket carrying a method name and an argument as
            // plain serialized Java objects, answered with one result object. The real server
            // publishes its handler through the cajo remoting library instead, so only this stub's
            // client speaks this wire format.
            try( Socket socket = serverSocket.accept();
                    ObjectInputStream in = new ObjectInputStream( socket.getInputStream() );
                    ObjectOutputStream out = new ObjectOutputStream( socket.getOutputStream() ) )
            {
                String method = ( String )in.readObject();
                Object argument = in.readObject();
                Function<Object, Object> handler;
                synchronized( this )
                {
                    handler = handlers.get( method );
                }
                out.writeObject( handler == null ? new IOException( "Unknown method [" + method + "]" ) : handler
                        .apply( argument ) );
            }
            catch( Exception e )
            {
                if( isRunning() )
                    log.warn( "Integration call failed: " + e );
            }
        }
    }
}
