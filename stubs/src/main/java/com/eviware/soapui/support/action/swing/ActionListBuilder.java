// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.SoapUIMultiAction;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the action list of a model item from the registered action groups named
 * "&lt;SimpleTypeName&gt;Actions" of its class, superclasses and interfaces, in that order; for several
 * items, the multi-select actions (SoapUIMultiAction) of those groups, run on all of them.
 */
public class ActionListBuilder
{
    public static <T extends ModelItem> ActionList buildActions( T modelItem )
    {
        return buildActions( modelItem, null );
    }

    public static ActionList buildMultiActions( ModelItem[] modelItems )
    {
        return buildActions( modelItems[0], modelItems );
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    private static <T extends ModelItem> ActionList buildActions( T modelItem, ModelItem[] modelItems )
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
            else if( modelItems == null )
                actions.addSeparator();
            addActions( actions, group, modelItem, modelItems );
        }
        return actions;
    }

    public static <T extends ModelItem> ActionList buildActions( SoapUIActionGroup<T> group, T target )
    {
        DefaultActionList actions = new DefaultActionList( group.getName() );
        addActions( actions, group, target, null );
        return actions;
    }

    private static <T extends ModelItem> void addActions( DefaultActionList actions, SoapUIActionGroup<T> group,
            T target, final ModelItem[] targets )
    {
        for( final SoapUIActionMapping<T> mapping : group.getActionMappings( target ) )
        {
            if( mapping == null || SoapUIActionRegistry.SeperatorAction.SOAPUI_ACTION_ID.equals( mapping.getActionId() ) )
            {
                if( targets == null )
                    actions.addSeparator();
            }
            else if( mapping.isEnabled() && mapping.getAction().shouldBeEnabledFor( target ) )
            {
                if( targets == null )
                    actions.addAction( new SwingActionDelegate<T>( mapping, target ), mapping.isDefault() );
                else if( mapping.getAction() instanceof SoapUIMultiAction )
                    actions.addAction( new AbstractAction( mapping.getName() )
                    {
                        public void actionPerformed( ActionEvent e )
                        {
                            ( ( SoapUIMultiAction )mapping.getAction() ).perform( targets, mapping.getParam() );
                        }
                    } );
            }
        }
    }
}
