// Stand-in for the host framework's model helpers: written from this project's callers.
package com.eviware.soapui.model.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

public class ModelSupport
{
    public static String generateModelItemID()
    {
        return UUID.randomUUID().toString();
    }

    public static String[] getNames( Collection<? extends ModelItem> items )
    {
        return getNames( items, new String[0] );
    }

    // Names of the items followed by the extra entries.
    public static String[] getNames( Collection<? extends ModelItem> items, String[] append )
    {
        List<String> result = new ArrayList<>();
        if( items != null )
            for( ModelItem item : items )
                result.add( item.getName() );
        for( String s : append )
            result.add( s );
        return result.toArray( new String[result.size()] );
    }

    public static Project getModelItemProject( ModelItem modelItem )
    {
        while( modelItem != null && !( modelItem instanceof Project ) )
            modelItem = modelItem.getParent();
        return ( Project )modelItem;
    }

    public static <T extends ModelItem> T findModelItemByName( Collection<T> items, String name )
    {
        if( items != null && name != null )
            for( T item : items )
                if( name.equals( item.getName() ) )
                    return item;
        return null;
    }

    // Searches the item and all its descendants.
    public static ModelItem findModelItemById( String id, ModelItem root )
    {
        if( root == null || id == null )
            return null;
        if( id.equals( root.getId() ) )
            return root;
        List<? extends ModelItem> children = root.getChildren();
        if( children != null )
            for( ModelItem child : children )
            {
                ModelItem result = findModelItemById( id, child );
                if( result != null )
                    return result;
            }
        return null;
    }

    public static boolean isOneOf( Object object, Class<?>... classes )
    {
        for( Class<?> c : classes )
            if( c.isInstance( object ) )
                return true;
        return false;
    }

    // Gives the item and its config-backed descendants fresh ids, as after a copy.
    public static void createNewIds( AbstractWsdlModelItem<?> modelItem )
    {
        modelItem.getConfig().setId( generateModelItemID() );
        List<? extends ModelItem> children = modelItem.getChildren();
        if( children != null )
            for( ModelItem child : children )
                if( child instanceof AbstractWsdlModelItem )
                    createNewIds( ( AbstractWsdlModelItem<?> )child );
    }
}
