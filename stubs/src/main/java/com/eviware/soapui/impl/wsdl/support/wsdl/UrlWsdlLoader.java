// Stand-in for the host framework's loader of definitions from a URL or file: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.wsdl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import com.eviware.soapui.model.ModelItem;

/**
 * Files are read directly and URLs through a plain URLConnection with fixed timeouts. useWorker is
 * only stored and close() does nothing. In soapUI, this loader fetches through the framework's own
 * HTTP client instead.
 */
public class UrlWsdlLoader
{
    private final String url;
    private final ModelItem modelItem;
    private boolean useWorker;

    public UrlWsdlLoader( String url )
    {
        this( url, null );
    }

    public UrlWsdlLoader( String url, ModelItem modelItem )
    {
        this.url = url;
        this.modelItem = modelItem;
    }

    public String getBaseURI()
    {
        return url;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public void setUseWorker( boolean useWorker )
    {
        this.useWorker = useWorker;
    }

    public boolean isUseWorker()
    {
        return useWorker;
    }

    public InputStream load() throws Exception
    {
        return load( url );
    }

    public InputStream load( String location ) throws Exception
    {
        File f = new File( location );
        if( f.exists() )
            return new FileInputStream( f );
        if( location.startsWith( "file:" ) )
            return handleFile( location );
        URLConnection c = new URL( location ).openConnection();
        c.setConnectTimeout( 30000 );
        c.setReadTimeout( 60000 );
        return c.getInputStream();
    }

    protected InputStream handleFile( String urlString ) throws IOException
    {
        return new FileInputStream( new File( URLDecoder.decode( new URL( urlString ).getPath(), "UTF-8" ) ) );
    }

    public String loadDefinition( String location ) throws Exception
    {
        try( InputStream in = load( location ) )
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo( out );
            return out.toString( "UTF-8" );
        }
    }

    public InputStream loadCopy( String location ) throws Exception
    {
        return new ByteArrayInputStream( loadDefinition( location ).getBytes( "UTF-8" ) );
    }

    public void close()
    {
    }
}
