// Stand-in for the host framework's icon resource path for the current theme: written from this
// project's callers.
package com.eviware.soapui.support.icons;

public class ImagePath
{
    private final String path;

    private ImagePath( String path )
    {
        this.path = path;
    }

    /**
     * The path of the light theme, the one in use here.
     */
    public static ImagePath themed( String path )
    {
        return new ImagePath( path );
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public String toString()
    {
        return path;
    }
}
