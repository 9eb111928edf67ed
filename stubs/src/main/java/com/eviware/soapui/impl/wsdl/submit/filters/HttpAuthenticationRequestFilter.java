// Stand-in for the host framework's filter adding basic authentication: written from this project's callers.
package com.eviware.soapui.impl.wsdl.submit.filters;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.BasicCredentialsProvider;

import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;

public class HttpAuthenticationRequestFilter implements RequestFilter
{
    public static final String HTTP_METHOD = "httpMethod";

    public void filterRequest( SubmitContext context, Request request )
    {
        String username = PropertyExpander.expandProperties( context, request.getUsername() );
        if( username == null || username.length() == 0 )
            return;
        String password = PropertyExpander.expandProperties( context, request.getPassword() );
        Object method = context.getProperty( HTTP_METHOD );
        // When a user name is set, this stub always puts a preemptive Basic header on the method
        // and ignores any domain; the host framework's filter instead hands the credentials to the
        // HTTP client, which answers challenges, including NTLM, and sends them up front only when
        // its settings ask for it.
        if( method instanceof HttpRequestBase )
            ( ( HttpRequestBase )method ).setHeader( "Authorization", "Basic "
                    + Base64.getEncoder().encodeToString( ( username + ":" + ( password == null ? "" : password ) )
                    .getBytes( StandardCharsets.UTF_8 ) ) );
    }

    public void afterRequest( SubmitContext context, Request request )
    {
    }

    public void afterRequest( SubmitContext context, Response response )
    {
    }

    // Answers every authentication request with the given user: NTLM gets Windows credentials with the
    // domain and this host as workstation, other schemes a user name and password.
    public static class UPDCredentialsProvider implements CredentialsProvider
    {
        private final String username;
        private final String password;
        private final String domain;
        private final BasicCredentialsProvider explicit = new BasicCredentialsProvider();

        public UPDCredentialsProvider( String username, String password, String domain )
        {
            this.username = username;
            this.password = password;
            this.domain = domain;
        }

        public void setCredentials( AuthScope authScope, Credentials credentials )
        {
            explicit.setCredentials( authScope, credentials );
        }

        public Credentials getCredentials( AuthScope authScope )
        {
            Credentials credentials = explicit.getCredentials( authScope );
            if( credentials != null )
                return credentials;
            if( "ntlm".equalsIgnoreCase( authScope.getScheme() ) )
            {
                String workstation;
                try
                {
                    workstation = InetAddress.getLocalHost().getHostName();
                }
                catch( UnknownHostException e )
                {
                    workstation = "";
                }
                return new NTCredentials( username, password, workstation, domain == null ? "" : domain );
            }
            return new UsernamePasswordCredentials( username, password );
        }

        public void clear()
        {
            explicit.clear();
        }
    }
}
