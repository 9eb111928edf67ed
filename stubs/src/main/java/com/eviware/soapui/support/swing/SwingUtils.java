// Stand-in for the host framework's Swing helpers: written from this project's callers.
package com.eviware.soapui.support.swing;

public class SwingUtils
{
    /** Ends the program with the given status. */
    public static void exit( int status )
    {
        System.exit( status );
    }
}
