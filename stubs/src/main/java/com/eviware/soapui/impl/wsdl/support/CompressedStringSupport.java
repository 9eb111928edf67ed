// Stand-in for the host framework's helper for possibly compressed strings in config: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import com.eviware.soapui.config.CompressedStringConfig;

public class CompressedStringSupport
{
    public static String getString( CompressedStringConfig config )
    {
        if( config == null )
            return null;
        String value = config.getStringValue();
        if( "gzip".equals( config.getCompression() ) && value != null )
        {
            try( GZIPInputStream in = new GZIPInputStream( new ByteArrayInputStream( Base64.getMimeDecoder().decode( value ) ) ) )
            {
                return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
            }
            catch( IOException e )
            {
                throw new RuntimeException( e );
            }
        }
        return value;
    }

    /**
     * This stub always stores the value uncompressed and clears any compression mark, whereas
     * soapUI gzips it once it passes the compression-limit setting.
     */
    public static void setString( CompressedStringConfig config, String value )
    {
        if( config == null )
            return;
        config.setStringValue( value );
        if( config.getCompression() != null )
            config.setCompression( null );
    }
}
