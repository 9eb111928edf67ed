// Stand-in for the host framework's cache of icons rendered from SVG resources (with Batik): the
// state variant "name-hovered.svg"/"name-disabled.svg" is used where present; a disabled icon
// without own resource is the greyed default. Written from this project's callers.
package com.eviware.soapui.support.svg;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.log4j.Logger;

public class SVGCollectionManager
{
    private static final Logger log = Logger.getLogger( SVGCollectionManager.class );
    private static final String IMAGE_ROOT = "/com/eviware/soapui/resources/images";
    private static final Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>();

    public static synchronized ImageIcon getOrCreateImage( String path, SVGIconState state )
    {
        String key = path + "|" + state;
        if( cache.containsKey( key ) )
            return cache.get( key );
        ImageIcon icon = null;
        URL url = find( path.replaceAll( "\\.svg$", state.getSuffix() + ".svg" ) );
        if( url != null )
            icon = render( url );
        else if( state != SVGIconState.DEFAULT )
        {
            ImageIcon def = getOrCreateImage( path, SVGIconState.DEFAULT );
            if( def != null )
                icon = state == SVGIconState.DISABLED ? new ImageIcon( GrayFilter.createDisabledImage( def.getImage() ) )
                        : def;
        }
        else
            log.debug( "Missing icon resource [" + path + "]" );
        cache.put( key, icon );
        return icon;
    }

    private static URL find( String path )
    {
        URL url = SVGCollectionManager.class.getResource( IMAGE_ROOT + path );
        return url != null ? url : SVGCollectionManager.class.getResource( path );
    }

    static ImageIcon render( URL url )
    {
        final BufferedImage[] result = new BufferedImage[1];
        ImageTranscoder transcoder = new ImageTranscoder()
        {
            @Override
            public BufferedImage createImage( int width, int height )
            {
                return new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
            }

            @Override
            public void writeImage( BufferedImage image, TranscoderOutput output )
            {
                result[0] = image;
            }
        };
        try( InputStream in = url.openStream() )
        {
            transcoder.transcode( new TranscoderInput( in ), null );
            return result[0] == null ? null : new ImageIcon( result[0] );
        }
        catch( Exception e )
        {
            log.warn( "Failed to render icon [" + url + "]: " + e );
            return null;
        }
    }
}
