// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the action list of a model item from the registered action groups named
 * "&lt;SimpleTypeName&gt;Actions" of its class, superclasses and interfaces, in that order.
 */
public class ActionListBuilder
{
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public static <T extends ModelItem> ActionList buildActions( T modelItem )
    {
        Set<Class<?>> types = new LinkedHashSet<Class<?>>();
        for( Class<?> cls = modelItem.getClass(); cls != null; cls = cls.getSuperclass() )
            types.add( cls );
        List<Class<?>> queue = new ArrayList<Class<?>>( types );
        for( int i = 0; i < queue.size(); i++ )
            for( Class<?> iface : queue.get( i ).getInterfaces() )
                if( types.add( iface ) )
                    queue.add( iface );

        DefaultActionList actions = null;
        for( Class<?> type : types )
        {
            SoapUIActionGroup group = SoapUI.getActionRegistry().getActionGroup( type.getSimpleName() + "Actions" );
            if( group == null )
                continue;
            if( actions == null )
                actions = new DefaultActionList( group.getName() );
            else
                actions.addSeparator();
            addActions( actions, group, modelItem );
        }
        return actions;
    }

    public static <T extends ModelItem> ActionList buildActions( SoapUIActionGroup<T> group, T target )
    {
        DefaultActionList actions = new DefaultActionList( group.getName() );
        addActions( actions, group, target );
        return actions;
    }

    private static <T extends ModelItem> void addActions( DefaultActionList actions, SoapUIActionGroup<T> group,
            T target )
    {
        for( SoapUIActionMapping<T> mapping : group.getActionMappings( target ) )
        {
            if( mapping == null || SoapUIActionRegistry.SeperatorAction.SOAPUI_ACTION_ID.equals( mapping.getActionId() ) )
                actions.addSeparator();
            else if( mapping.isEnabled() && mapping.getAction().shouldBeEnabledFor( target ) )
                actions.addAction( new SwingActionDelegate<T>( mapping, target ), mapping.isDefault() );
        }
    }
}
