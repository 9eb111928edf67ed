// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of a class, read from the "messages" bundle of its package, a key first as "&lt;class simple
 * name&gt;.&lt;key&gt;" (the classes of a package share the bundle); a missing text shows as its key.
 */
public class MessageSupport
{
    private final ResourceBundle bundle;
    private final String prefix;

    private MessageSupport( ResourceBundle bundle, String prefix )
    {
        this.bundle = bundle;
        this.prefix = prefix;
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
        return new MessageSupport( bundle, cls.getSimpleName() + "." );
    }

    public String get( String key )
    {
        if( bundle != null && bundle.containsKey( prefix + key ) )
            return bundle.getString( prefix + key );
        return bundle != null && bundle.containsKey( key ) ? bundle.getString( key ) : key;
    }

    public String get( String key, Object... args )
    {
        return MessageFormat.format( get( key ), args );
    }
}
