// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.swing;

import javax.swing.Action;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class DefaultActionList implements ActionList
{
    private final List<Action> actions = new ArrayList<Action>();
    private final String label;
    private Action defaultAction;

    public DefaultActionList()
    {
        this( null );
    }

    public DefaultActionList( String label )
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public int getActionCount()
    {
        return actions.size();
    }

    public Action getActionAt( int index )
    {
        return actions.get( index );
    }

    public void addAction( Action action )
    {
        actions.add( action );
    }

    public void addAction( Action action, boolean isDefault )
    {
        actions.add( action );
        if( isDefault )
            defaultAction = action;
    }

    public void addSeparator()
    {
        actions.add( ActionSupport.SEPARATOR_ACTION );
    }

    public Action getDefaultAction()
    {
        return defaultAction;
    }

    public void setDefaultAction( Action action )
    {
        defaultAction = action;
    }

    public boolean hasDefaultAction()
    {
        return defaultAction != null;
    }

    public void performDefaultAction( ActionEvent event )
    {
        if( defaultAction != null && defaultAction.isEnabled() )
            defaultAction.actionPerformed( event );
    }

    public void removeAction( int index )
    {
        actions.remove( index );
    }

    public java.util.Iterator<Action> iterator()
    {
        return actions.iterator();
    }

    public void clear()
    {
        actions.clear();
        defaultAction = null;
    }
}
