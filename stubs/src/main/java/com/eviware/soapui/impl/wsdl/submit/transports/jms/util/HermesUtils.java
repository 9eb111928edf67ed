// Stand-in for the host framework's Hermes JMS helper: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.transports.jms.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;

import hermes.Domain;
import hermes.Hermes;
import hermes.config.DestinationConfig;

// A Hermes configuration is a folder holding hermes-config.xml; its sessions are looked up by name in
// the JNDI context Hermes builds from it. Contexts are kept per folder until the cache is flushed.
public class HermesUtils
{
    private static final Map<String, Context> contexts = new HashMap<String, Context>();

    public static synchronized void flushHermesCache()
    {
        for( Context context : contexts.values() )
        {
            try
            {
                context.close();
            }
            catch( NamingException e )
            {
                // already closed
            }
        }
        contexts.clear();
    }

    public static synchronized Context hermesContext( WsdlProject project, String hermesConfigPath )
            throws NamingException, IOException
    {
        String path = PropertyExpander.expandProperties( project, hermesConfigPath );
        File configFile = new File( path, "hermes-config.xml" );
        if( !configFile.exists() )
            throw new IOException( "No Hermes configuration found at [" + configFile.getAbsolutePath() + "]" );
        Context context = contexts.get( configFile.getAbsolutePath() );
        if( context == null )
        {
            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put( Context.INITIAL_CONTEXT_FACTORY, "hermes.JNDIContextFactory" );
            env.put( "hermes", configFile.getAbsolutePath() );
            env.put( "hermes.loader", "hermes.JAXBHermesLoader" );
            context = new InitialContext( env );
            contexts.put( configFile.getAbsolutePath(), context );
        }
        return context;
    }

    // A connector that is a folder names a Hermes configuration and its first session is used;
    // otherwise it is a session name in the project's Hermes configuration.
    public static Hermes getHermes( WsdlProject project, String connector ) throws NamingException
    {
        try
        {
            boolean folder = new File( connector ).isDirectory();
            Context context = hermesContext( project, folder ? connector : project.getHermesConfig() );
            String session = connector;
            if( folder )
            {
                String[] sessions = getSessionOptions( context );
                if( sessions.length == 0 )
                    throw new NamingException( "No Hermes session in [" + connector + "]" );
                session = sessions[0];
            }
            return ( Hermes )context.lookup( session );
        }
        catch( IOException e )
        {
            NamingException ne = new NamingException( e.getMessage() );
            ne.setRootCause( e );
            throw ne;
        }
    }

    public static String[] getSessionOptions( Context context ) throws NamingException
    {
        List<String> names = new ArrayList<String>();
        NamingEnumeration<NameClassPair> list = context.list( "" );
        while( list.hasMore() )
            names.add( list.next().getName() );
        return names.toArray( new String[names.size()] );
    }

    public static void extractDestinations( Hermes hermes, List<Destination> destinations )
    {
        for( Iterator<?> i = hermes.getDestinations(); i.hasNext(); )
        {
            DestinationConfig config = ( DestinationConfig )i.next();
            destinations.add( new Destination( config.getName(), Domain.getDomain( config.getDomain() ) ) );
        }
    }
}
