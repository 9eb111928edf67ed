// Stand-in for the host framework's arrow-head shape drawn along a line: written from this
// project's callers.
package com.eviware.soapui.support.graphics;

import java.awt.Graphics;
import java.awt.Polygon;

public class RotatePolygon extends Polygon
{
    private double angle;

    /**
     * Turns the shape so that it points along the line from (x1,y1) to (x2,y2).
     */
    public void rotate( int x1, int y1, int x2, int y2 )
    {
        angle = Math.atan2( y2 - y1, x2 - x1 ) - Math.PI / 2;
    }

    /**
     * Draws the outline of the turned shape with its origin at (x,y).
     */
    public void drawLines( Graphics g, int x, int y )
    {
        double cos = Math.cos( angle );
        double sin = Math.sin( angle );
        int[] xs = new int[npoints];
        int[] ys = new int[npoints];
        for( int i = 0; i < npoints; i++ )
        {
            xs[i] = x + ( int )Math.round( xpoints[i] * cos - ypoints[i] * sin );
            ys[i] = y + ( int )Math.round( xpoints[i] * sin + ypoints[i] * cos );
        }
        g.drawPolyline( xs, ys, npoints );
    }
}
