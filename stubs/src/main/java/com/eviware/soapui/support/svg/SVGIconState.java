// Stand-in for the host framework's icon states: written from this project's callers.
package com.eviware.soapui.support.svg;

public enum SVGIconState
{
    DEFAULT( "" ), HOVERED( "-hovered" ), DISABLED( "-disabled" );

    private final String suffix;

    SVGIconState( String suffix )
    {
        this.suffix = suffix;
    }

    public String getSuffix()
    {
        return suffix;
    }
}
