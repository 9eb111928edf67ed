// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Texts of a class, read from the "messages" bundle of its package; a missing text shows as its key. */
public class MessageSupport
{
    private final ResourceBundle bundle;

    private MessageSupport( ResourceBundle bundle )
    {
        this.bundle = bundle;
    }

    public static MessageSupport getMessages( Class<?> cls )
    {
        ResourceBundle bundle;
        try
        {
            bundle = ResourceBundle.getBundle( cls.getPackage().getName() + ".messages", java.util.Locale.getDefault(),
                    cls.getClassLoader() );
        }
        catch( MissingResourceException e )
        {
            bundle = null;
        }
        return new MessageSupport( bundle );
    }

    public String get( String key )
    {
        try
        {
            return bundle == null ? key : bundle.getString( key );
        }
        catch( MissingResourceException e )
        {
            return key;
        }
    }

    public String get( String key, Object... args )
    {
        return MessageFormat.format( get( key ), args );
    }
}
