// Stand-in for the host framework's Java Web Start setup: when started through Web Start (the
// "jnlp.soapui.home" property set) it takes over the home folder. Written from this project's
// callers.
package com.eviware.soapui.support.jnlp;

public class WebstartUtilPro
{
    public static boolean isWebStart()
    {
        return System.getProperty( "jnlp.soapui.home" ) != null;
    }

    public static void init()
    {
        if( isWebStart() && System.getProperty( "soapui.home" ) == null )
            System.setProperty( "soapui.home", System.getProperty( "jnlp.soapui.home" ) );
    }
}
