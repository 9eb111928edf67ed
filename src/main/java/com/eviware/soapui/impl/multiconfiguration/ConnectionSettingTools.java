package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.support.UISupport;

/**
 * Checks of connection setting values typed by the user.
 */
public class ConnectionSettingTools
{
    public static boolean validateIntSetting( String name, String value )
    {
        return validateIntSetting( name, value, Integer.MAX_VALUE );
    }

    /**
     * True when value is a whole number from 0 to max; otherwise tells the user and returns false.
     */
    public static boolean validateIntSetting( String name, String value, int max )
    {
        try
        {
            int number = Integer.parseInt( value == null ? "" : value.trim() );
            if( number >= 0 && number <= max )
                return true;
        }
        catch( NumberFormatException e )
        {
            // reported below
        }
        UISupport.showErrorMessage( String.format( "\"%s\" must be a whole number from 0 to %d.", name, max ) );
        return false;
    }
}
