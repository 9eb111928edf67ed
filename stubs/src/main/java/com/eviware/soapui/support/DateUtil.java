// Stand-in for the host framework's support helpers: written from this project's callers.
package com.eviware.soapui.support;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    public static String formatSimpleWithMillis( Date date )
    {
        return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" ).format( date );
    }

    public static String formatExtraFull( Date date )
    {
        return new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSSZ" ).format( date );
    }
}
