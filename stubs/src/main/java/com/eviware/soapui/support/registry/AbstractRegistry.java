// Stand-in for the host framework's registry mapping type names to implementation classes that are
// created from and saved to a config element with a "type" attribute. Written from this project's
// callers.
package com.eviware.soapui.support.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public abstract class AbstractRegistry<T extends RegistryEntry<C, M>, C extends XmlObject, M>
{
    private static final QName TYPE = new QName( "type" );
    private final Map<String, Class<? extends T>> types = new LinkedHashMap<String, Class<? extends T>>();

    protected void mapType( String type, Class<? extends T> entryClass )
    {
        types.put( type, entryClass );
    }

    public String[] getTypes()
    {
        return types.keySet().toArray( new String[types.size()] );
    }

    /**
     * Creates a new entry of the given type with a new config element of the model item.
     */
    public T create( String type, M modelItem )
    {
        C config = addNewConfig( modelItem );
        XmlCursor cursor = config.newCursor();
        cursor.setAttributeText( TYPE, type );
        cursor.dispose();
        return build( config, modelItem );
    }

    /**
     * Creates the entry for an existing config element, by its "type" attribute.
     */
    public T build( C config, M modelItem )
    {
        XmlCursor cursor = config.newCursor();
        String type = cursor.getAttributeText( TYPE );
        cursor.dispose();
        Class<? extends T> entryClass = types.get( type );
        if( entryClass == null )
            throw new IllegalArgumentException( "Unknown type [" + type + "]" );
        try
        {
            T entry = entryClass.getDeclaredConstructor().newInstance();
            entry.init( config, modelItem );
            return entry;
        }
        catch( ReflectiveOperationException e )
        {
            throw new IllegalStateException( "Failed to create [" + type + "]", e );
        }
    }

    protected abstract C addNewConfig( M modelItem );
}
