// Stand-in for the host framework's remote call client for the load-testing tool link: written from this project's callers.
package com.eviware.soapui.integration.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

// Calls a method on the integration server of the other program (see CajoServer).
public class CajoClient
{
    private static CajoClient instance;
    private final int port;

    public CajoClient( int port )
    {
        this.port = port;
    }

    public static synchronized CajoClient getInstance()
    {
        if( instance == null )
            instance = new CajoClient( Integer.getInteger( "loadui.cajo.port", CajoServer.DEFAULT_PORT + 1 ) );
        return instance;
    }

    public Object invoke( String method, Object argument ) throws Exception
    {
        try( Socket socket = new Socket( InetAddress.getLoopbackAddress(), port );
                ObjectOutputStream out = new ObjectOutputStream( socket.getOutputStream() ) )
        {
            out.writeObject( method );
            out.writeObject( argument );
            out.flush();
            try( ObjectInputStream in = new ObjectInputStream( socket.getInputStream() ) )
            {
                Object result = in.readObject();
                if( result instanceof Exception )
                    throw ( Exception )result;
                return result;
            }
        }
        catch( IOException e )
        {
            throw new IOException( "Could not reach the load-testing tool on port " + port, e );
        }
    }
}
