// Stand-in for the host framework's icon loader (SVG or bitmap resources, cached): written from
// this project's callers.
package com.eviware.soapui.support.icons;

import java.net.URL;

import javax.swing.ImageIcon;

import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

public enum ImageLoaderSingleton
{
    INSTANCE;

    public ImageIcon load( ImagePath imagePath )
    {
        String path = imagePath.getPath();
        if( path.endsWith( ".svg" ) )
            return SVGCollectionManager.getOrCreateImage( path, SVGIconState.DEFAULT );
        URL url = ImageLoaderSingleton.class.getResource( "/com/eviware/soapui/resources/images" + path );
        if( url == null )
            url = ImageLoaderSingleton.class.getResource( path );
        return url == null ? null : new ImageIcon( url );
    }
}
